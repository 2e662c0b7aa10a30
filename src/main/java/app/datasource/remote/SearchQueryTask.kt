/*
 * Builds a possibly null retrofit2 Call that sends a RecordAddFoodsPhotoAnalyze to
 * recordAddFoodsPhotoAnalyzeCall. invoke returns the holder's provider from a block locked on the
 * RetrofitHolder class, creating it if absent. Then, under the provider's lock, it takes or
 * creates the MenuApi service in RetrofitProvider.instanceCache.
 */
package app.datasource.remote

import app.api.MenuApi
import app.meal2.RecordAddFoodsPhotoAnalyze
import app.network3.RetrofitHolder
import app.network3.RetrofitProvider
import app.network4.NetworkComponent
import retrofit2.Call

class SearchQueryTask(
    private val analyze: RecordAddFoodsPhotoAnalyze
) : () -> Call<Unit>? {
    override fun invoke(): Call<Unit>? {
        // Creates the shared provider once, then reuses the cached MenuApi service
        val provider = synchronized(RetrofitHolder::class.java) {
            if (RetrofitHolder.retrofitProvider == null) {
                RetrofitHolder.retrofitProvider = NetworkComponent().apiClientBuilder.get()
            }
            // Reading the provider inside the lock means the value returned is the one just
            // checked or set.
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
                service = provider.retrofit.create(MenuApi::class.java)
                cache[MenuApi::class.java] = service as Any
            }
            service
        }
        return RemoteMenuSearchDataSource.recordAddFoodsPhotoAnalyzeCall(analyze, api)
    }
}
