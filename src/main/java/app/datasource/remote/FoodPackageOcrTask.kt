/*
 * Sends the same OCR request as FoodPackageOcrAuthTask, built on a new MenuApiImpl per invoke; the
 * nullable result from foodPackageNutritionOCRCall is returned unchanged.
 */
package app.datasource.remote

import app.api.impl.MenuApiImpl
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.FoodPackageOcrResponse
import retrofit2.Call

class FoodPackageOcrTask(private val imageUrl: String) : () -> Call<FoodPackageOcrResponse>? {
    override fun invoke(): Call<FoodPackageOcrResponse>? =
        RemoteMenuSearchDataSource.foodPackageNutritionOCRCall(imageUrl, MenuApiImpl())
}
