/*
 * A stateless singleton that returns the Call from loadWorkMyExerciseCall, built on the MenuApi
 * service shared through static state. A lock on the RetrofitHolder class guards lazy creation of
 * the provider. A separate lock on that provider guards RetrofitProvider.instanceCache, so the
 * service is created once and later invocations reuse it.
 */
package app.datasource.remote

import app.api.MenuApi
import app.network3.RetrofitHolder
import app.network3.RetrofitProvider
import app.network4.NetworkComponent
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.WorkMyExerciseResponse
import retrofit2.Call

object MyExerciseTask : () -> Call<WorkMyExerciseResponse> {
    override fun invoke(): Call<WorkMyExerciseResponse> {
        // Creates the shared provider once, then reuses the cached MenuApi service
        synchronized(RetrofitHolder::class.java) {
            if (RetrofitHolder.retrofitProvider == null) {
                RetrofitHolder.retrofitProvider = NetworkComponent().apiClientBuilder.get()
            }
        }
        val provider = RetrofitHolder.retrofitProvider!!
        val api = synchronized(provider) {
            var cache = RetrofitProvider.instanceCache
            // When no map exists yet, a new HashMap is made, and the assignment below publishes it
            // for later calls.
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
        return RemoteMenuSearchDataSource.loadWorkMyExerciseCall(api)
    }
}
