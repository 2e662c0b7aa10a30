/*
 * A stateless singleton returning the Call from loadMealMyItemCall, with the MenuApi service taken
 * from shared static state. invoke creates RetrofitHolder's provider if it is absent, under a lock
 * on the holder class. Then, under the provider's own lock, it looks up the class-keyed
 * RetrofitProvider.instanceCache and creates the service only when no entry exists.
 */
package app.datasource.remote

import app.api.MenuApi
import app.network3.RetrofitHolder
import app.network3.RetrofitProvider
import app.network4.NetworkComponent
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.MyItemResponse
import retrofit2.Call

object MyItemAuthTask : () -> Call<MyItemResponse> {
    override fun invoke(): Call<MyItemResponse> {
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
            RetrofitProvider.instanceCache = cache
            var service = cache[MenuApi::class.java] as MenuApi?
            if (service == null) {
                // retrofit.create builds the MenuApi implementation from the interface; storing it
                // lets the next call skip this step.
                service = provider.retrofit.create(MenuApi::class.java)
                cache[MenuApi::class.java] = service as Any
            }
            service
        }
        return RemoteMenuSearchDataSource.loadMealMyItemCall(api)
    }
}
