package app.datasource.remote

import app.api.impl.MenuApiImpl
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.FoodPackageOcrResponse
import fo.b

class FoodPackageOcrTask(private val imageUrl: String) : () -> b<FoodPackageOcrResponse> {
    /**
     * Scans the package image at imageUrl using a new MenuApiImpl on each invocation.
     */
    override fun invoke(): b<FoodPackageOcrResponse> =
        RemoteMenuSearchDataSource.scanFoodPackage(imageUrl, MenuApiImpl())
}
