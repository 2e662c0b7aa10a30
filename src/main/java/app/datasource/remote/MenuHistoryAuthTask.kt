/*
 * A stateless singleton that builds a retrofit2 Call for menu food histories from the shared
 * MenuApi service. invoke fills RetrofitHolder.retrofitProvider if it is empty, under a lock on
 * the holder class. Then, under the provider's lock, it reuses or creates the service in
 * RetrofitProvider.instanceCache before calling menuFoodHistoriesCall.
 */
package app.datasource.remote

import app.api.MenuApi
import app.network3.RetrofitHolder
import app.network3.RetrofitProvider
import app.network4.NetworkComponent
import com.evrerix.teltaria.domain.models.api.entity.menu.MenuHistoryEntity
import retrofit2.Call

object MenuHistoryAuthTask : () -> Call<MenuHistoryEntity> {
    override fun invoke(): Call<MenuHistoryEntity> {
        // Creates the shared provider once, then reuses the cached MenuApi service
        synchronized(RetrofitHolder::class.java) {
            if (RetrofitHolder.retrofitProvider == null) {
                RetrofitHolder.retrofitProvider = NetworkComponent().apiClientBuilder.get()
            }
        }
        // The provider is read after the first lock is released; the block above has set it if it
        // was null.
        val provider = RetrofitHolder.retrofitProvider!!
        val api = synchronized(provider) {
            var cache = RetrofitProvider.instanceCache
            if (cache == null) {
                cache = HashMap()
            }
            RetrofitProvider.instanceCache = cache
            var service = cache[MenuApi::class.java] as MenuApi?
            if (service == null) {
                service = provider.retrofit.create(MenuApi::class.java)
                cache[MenuApi::class.java] = service as Any
            }
            service
        }
        return RemoteMenuSearchDataSource.menuFoodHistoriesCall(api)
    }
}
