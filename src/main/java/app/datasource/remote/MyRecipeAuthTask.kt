/*
 * A stateless singleton returning the Call from loadMealMyRecipeCall on the shared MenuApi
 * service. invoke lazily sets RetrofitHolder.retrofitProvider under a lock on the holder class.
 * Then, holding the provider's lock, it reads the class-keyed RetrofitProvider.instanceCache,
 * creating the map or the service only when missing, so repeated invocations share one service.
 */
package app.datasource.remote

import app.api.MenuApi
import app.network3.RetrofitHolder
import app.network3.RetrofitProvider
import app.network4.NetworkComponent
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.MyRecipeResponse
import retrofit2.Call

object MyRecipeAuthTask : () -> Call<MyRecipeResponse> {
    override fun invoke(): Call<MyRecipeResponse> {
        // Creates the shared provider once, then reuses the cached MenuApi service
        synchronized(RetrofitHolder::class.java) {
            if (RetrofitHolder.retrofitProvider == null) {
                RetrofitHolder.retrofitProvider = NetworkComponent().apiClientBuilder.get()
            }
        }
        val provider = RetrofitHolder.retrofitProvider!!
        val api = synchronized(provider) {
            var cache = RetrofitProvider.instanceCache
            if (cache == null) {
                cache = HashMap()
            }
            // Reassigning the map matters only when it was just created; otherwise the same map is
            // stored again.
            RetrofitProvider.instanceCache = cache
            var service = cache[MenuApi::class.java] as MenuApi?
            if (service == null) {
                service = provider.retrofit.create(MenuApi::class.java)
                cache[MenuApi::class.java] = service as Any
            }
            service
        }
        return RemoteMenuSearchDataSource.loadMealMyRecipeCall(api)
    }
}
