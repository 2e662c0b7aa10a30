/*
 * Builds a retrofit2 Call that sends a list of words to loadMaterialWordCall using the shared
 * MenuApi service. The first lock lazily fills RetrofitHolder.retrofitProvider from
 * NetworkComponent's apiClientBuilder. The second lock, on the provider, guards the class-keyed
 * RetrofitProvider.instanceCache, where the service is created once and then reused.
 */
package app.datasource.remote

import app.api.MenuApi
import app.network3.RetrofitHolder
import app.network3.RetrofitProvider
import app.network4.NetworkComponent
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.MaterialWordResponse
import retrofit2.Call

class MaterialWordSearchTask(
    private val words: List<String>
) : () -> Call<MaterialWordResponse> {
    override fun invoke(): Call<MaterialWordResponse> {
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
            // The cast throws ClassCastException if the entry under the MenuApi key is another
            // type; a missing entry yields null.
            var service = cache[MenuApi::class.java] as MenuApi?
            if (service == null) {
                service = provider.retrofit.create(MenuApi::class.java)
                cache[MenuApi::class.java] = service as Any
            }
            service
        }
        return RemoteMenuSearchDataSource.loadMaterialWordCall(words, api)
    }
}
