/*
 * Produces a retrofit2 Call for a brand-name search. invoke makes sure RetrofitHolder has a
 * provider while locking on the holder class. Then, under the provider's own lock, it fetches or
 * creates the MenuApi service cached in RetrofitProvider.instanceCache and passes it to
 * searchBrandNameCall.
 */
package app.datasource.remote

import app.api.MenuApi
import app.network3.RetrofitHolder
import app.network3.RetrofitProvider
import app.network4.NetworkComponent
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.SearchBrandNameResponse
import retrofit2.Call

class BrandNameAuthTask(private val brandName: String) : () -> Call<SearchBrandNameResponse> {
    override fun invoke(): Call<SearchBrandNameResponse> {
        // Creates the shared provider once, then reuses the cached MenuApi service
        val provider = synchronized(RetrofitHolder::class.java) {
            if (RetrofitHolder.retrofitProvider == null) {
                RetrofitHolder.retrofitProvider = NetworkComponent().apiClientBuilder.get()
            }
            RetrofitHolder.retrofitProvider!!
        }
        val api = synchronized(provider) {
            var cache = RetrofitProvider.instanceCache
            if (cache == null) {
                cache = HashMap()
            }
            // When the map did not exist, a new HashMap is made and written back, so later calls
            // reuse the same map and its MenuApi entry.
            RetrofitProvider.instanceCache = cache
            var service = cache[MenuApi::class.java] as MenuApi?
            if (service == null) {
                service = provider.retrofit.create(MenuApi::class.java)
                cache[MenuApi::class.java] = service as Any
            }
            service
        }
        return RemoteMenuSearchDataSource.searchBrandNameCall(brandName, api)
    }
}
