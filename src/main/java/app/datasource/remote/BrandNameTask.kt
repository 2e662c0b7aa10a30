package app.datasource.remote

import app.api.impl.MenuApiImpl
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.SearchBrandNameResponse
import fo.b

/**
 * Searches by the given brand name, building a new MenuApiImpl per invocation.
 */
class BrandNameTask(private val brandName: String) : () -> b<SearchBrandNameResponse> {
    override fun invoke(): b<SearchBrandNameResponse> =
        RemoteMenuSearchDataSource.searchBrandName(brandName, MenuApiImpl())
}
