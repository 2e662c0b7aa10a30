/*
 * Builds a possibly null retrofit2 Call that passes six strings to editFoodCall with the shared
 * MenuApi service. invoke first makes sure RetrofitHolder has a provider, locking on the holder
 * class. Then, under the provider's lock, it takes the service from RetrofitProvider.instanceCache
 * or creates and stores it.
 */
package app.datasource.remote

import app.api.MenuApi
import app.network3.RetrofitHolder
import app.network3.RetrofitProvider
import app.network4.NetworkComponent
import retrofit2.Call

class MenuSearchFieldsTask(
    private val date: String,
    private val itemId: String,
    private val amountType: String,
    private val amount: String,
    private val extra: String,
    private val soup: String
) : () -> Call<Unit>? {
    override fun invoke(): Call<Unit>? {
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
                service = provider.retrofit.create(MenuApi::class.java)
                cache[MenuApi::class.java] = service as Any
            }
            service
        }
        // Argument order matches the constructor, date first and soup last; editFoodCall's
        // nullable result is returned as is.
        return RemoteMenuSearchDataSource.editFoodCall(date, itemId, amountType, amount, extra, soup, api)
    }
}
