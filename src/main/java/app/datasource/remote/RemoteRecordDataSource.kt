/*
 * Fetches one month of daily records over Retrofit and turns the response into a Resource of
 * DailyRecordData. getRecordMonthly gives RetrofitClientWithCache two factories for the same
 * request. The first is built on DailyRecordApiImpl. The second is built on a Retrofit proxy taken
 * from a lazily created shared provider and a shared per-interface instance cache.
 * connect(useCache) runs the request, and both a failed result and a null translation come back as
 * an error Resource.
 */
package app.datasource.remote

import app.api.DailyRecordApi
import app.api.impl.DailyRecordApiImpl
import app.api3.HttpApiException
import app.api3.RecordRemoteSource
import app.api3.Resource
import app.dailyrecord.DailyRecordData
import app.network.cache.RetrofitClientWithCache
import app.network3.RetrofitHolder
import app.network3.RetrofitProvider
import app.network4.NetworkComponent
import com.evrerix.teltaria.infrastructure.datasource.remote.response.record.RecordMonthlyResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.record.translate

class RemoteRecordDataSource : RecordRemoteSource {

    override suspend fun getRecordMonthly(useCache: Boolean, date: String): Resource<DailyRecordData> {
        val client = RetrofitClientWithCache(
            { newRecordRequest(date, DailyRecordApiImpl()) },
            {
                // Locking on the holder class makes the null check and the assignment one step, so
                // concurrent first calls build at most one provider.
                synchronized(RetrofitHolder::class.java) {
                    if (RetrofitHolder.retrofitProvider == null) {
                        RetrofitHolder.retrofitProvider = NetworkComponent().apiClientBuilder.get()
                    }
                }
                val provider = RetrofitHolder.retrofitProvider!!
                // API instances are created once per interface and kept in a shared cache
                val api = synchronized(provider) {
                    // The shared cache map is created on first use and stored back, so every later
                    // call sees the same map.
                    val cache = RetrofitProvider.instanceCache ?: HashMap()
                    RetrofitProvider.instanceCache = cache
                    // The lookup is keyed by interface class; on a miss the Retrofit proxy is
                    // created and stored, so later calls reuse it.
                    cache[DailyRecordApi::class.java] as DailyRecordApi?
                        ?: provider.retrofit.create(DailyRecordApi::class.java).also { cache[DailyRecordApi::class.java] = it as Any }
                }
                newRecordRequest(date, api)
            }
        )
        val result = client.connect(useCache)
        return if (result.isSuccess) {
            // A null from translate() returns early with an HttpApiException, so a successful call
            // whose body cannot be translated still ends as an error.
            Resource.success(result.requireEntity().translate() ?: return Resource.error(HttpApiException()))
        } else {
            // Falls back to a plain HttpApiException when the failed result carries no exception
            // of its own.
            Resource.error(result.apiException ?: HttpApiException())
        }
    }

    companion object {
        /**
         * Both factories go through this, so date is passed as the month argument whichever API
         * instance is used.
         */
        private fun newRecordRequest(date: String, api: DailyRecordApi): retrofit2.Call<RecordMonthlyResponse> {
            return api.getRecordMonthly(month = date)
        }
    }
}
