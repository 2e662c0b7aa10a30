/*
 * Produces a possibly null retrofit2 Call that sends an image URL to foodPackageNutritionOCRCall.
 * invoke lazily creates the shared RetrofitHolder provider under a lock on the holder class. Then,
 * under the provider's lock, it reuses or creates the MenuApi service in
 * RetrofitProvider.instanceCache.
 */
package app.datasource.remote

import app.api.MenuApi
import app.network3.RetrofitHolder
import app.network3.RetrofitProvider
import app.network4.NetworkComponent
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.FoodPackageOcrResponse
import retrofit2.Call

class FoodPackageOcrAuthTask(private val imageUrl: String) : () -> Call<FoodPackageOcrResponse>? {
    override fun invoke(): Call<FoodPackageOcrResponse>? {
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
            RetrofitProvider.instanceCache = cache
            var service = cache[MenuApi::class.java] as MenuApi?
            if (service == null) {
                // Under the provider lock, the first caller that finds no entry creates the
                // service and stores it, and later callers get that same instance.
                service = provider.retrofit.create(MenuApi::class.java)
                cache[MenuApi::class.java] = service as Any
            }
            service
        }
        return RemoteMenuSearchDataSource.foodPackageNutritionOCRCall(imageUrl, api)
    }
}
