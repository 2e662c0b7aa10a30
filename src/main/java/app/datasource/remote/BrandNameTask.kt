/*
 * Builds the same brand-name search Call as BrandNameAuthTask, but with a fresh MenuApiImpl on
 * each invoke instead of the cached service.
 */
package app.datasource.remote

import app.api.impl.MenuApiImpl
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.SearchBrandNameResponse
import retrofit2.Call

class BrandNameTask(private val brandName: String) : () -> Call<SearchBrandNameResponse> {
    override fun invoke(): Call<SearchBrandNameResponse> =
        RemoteMenuSearchDataSource.searchBrandNameCall(brandName, MenuApiImpl())
}
