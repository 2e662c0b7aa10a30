/*
 * Builds a retrofit2 Call that sends a word list to loadWorkSearchCall using the shared MenuApi
 * service. A lock on the RetrofitHolder class guards creating the provider when it is absent. The
 * provider's own lock then guards RetrofitProvider.instanceCache, where the service is created on
 * first use and reused afterwards.
 */
package app.datasource.remote

import app.api.MenuApi
import app.network3.RetrofitHolder
import app.network3.RetrofitProvider
import app.network4.NetworkComponent
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.WorkSearchResponse
import retrofit2.Call

class WorkSearchAuthTask(
    private val words: ArrayList<String>
) : () -> Call<WorkSearchResponse> {
    override fun invoke(): Call<WorkSearchResponse> {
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
        // The task keeps the caller's ArrayList rather than a copy, so loadWorkSearchCall sees its
        // contents as they are when invoke runs.
        return RemoteMenuSearchDataSource.loadWorkSearchCall(words, api)
    }
}
