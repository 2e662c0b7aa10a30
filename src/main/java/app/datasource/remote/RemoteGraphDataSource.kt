/*
 * Fetches body-shape measurements, a weight summary and a pregnancy weight guide for the
 * BodyShapeDataSource contract by building a new RetrofitClientWithCache for each request. Each
 * fetch gives the client two call factories, a local one on GraphApiImpl and a remote one on a
 * Retrofit-created GraphApi, then calls connect with the forceRefresh flag. A successful entity is
 * converted to the domain type. A failed connection or a null conversion becomes an error
 * Resource. The remote factories share RetrofitHolder.retrofitProvider and
 * RetrofitProvider.instanceCache, so they reuse the GraphApi stored there once it has been
 * created.
 */
package app.datasource.remote

import app.api.GraphApi
import app.api.impl.GraphApiImpl
import app.api3.BodyShapeDataSource
import app.api3.HttpApiException
import app.api3.Resource
import app.measurement.MeasurementSet
import app.measurement.PregnancyWeightGuide
import app.measurement.WeightSummary
import app.network.cache.RetrofitClientWithCache
import app.network3.RetrofitHolder
import app.network3.RetrofitProvider
import app.network4.NetworkComponent
import bodyshape.toBodyShape
import com.evrerix.teltaria.infrastructure.datasource.remote.response.graph.translate

class RemoteGraphDataSource(
) : BodyShapeDataSource {

    /**
     * These helpers take the GraphApi as a parameter, so the same endpoint call serves both the
     * local GraphApiImpl and the Retrofit-created instance.
     */
    companion object {
        private fun createBodyShapeCall(dateString: String?, graphApi: GraphApi) =
            graphApi.getBodyShapeData(dateString ?: "")
        private fun createGraphAllDataCall(lastSyncTime: String, graphApi: GraphApi) =
            graphApi.getGraphAllData(lastSyncTime)
        private fun createPregnancyGoalZoneCall(graphApi: GraphApi) =
            graphApi.getPregnancyGoalZone()
    }

    override suspend fun fetchBodyShape(
        dateString: String?,
        forceRefresh: Boolean
    ): Resource<MeasurementSet> {
        // Both factories are lambdas, so neither GraphApiImpl nor the shared provider is touched
        // while the client is built; they run only when the client invokes them.
        val client = RetrofitClientWithCache(
            localCallFactoryBlock = { createBodyShapeCall(dateString, GraphApiImpl()) },
            remoteCallFactoryBlock = {
                synchronized(RetrofitHolder::class.java) {
                    // The provider is created lazily under a lock on the RetrofitHolder class, so
                    // concurrent first fetches build it only once; the !! below relies on this
                    // block having set it.
                    if (RetrofitHolder.retrofitProvider == null) {
                        RetrofitHolder.retrofitProvider =
                            NetworkComponent().apiClientBuilder.get()
                    }
                }
                val provider = RetrofitHolder.retrofitProvider!!
                // Reuses the API instance cached on the shared provider, creating it on first use
                val graphApi = synchronized(provider) {
                    // Locking on the provider guards this check-then-put on the shared cache. The
                    // map is created on first use and stored back for later calls. Without the
                    // lock, two threads could each create and store their own GraphApi.
                    val cache = RetrofitProvider.instanceCache ?: HashMap()
                    RetrofitProvider.instanceCache = cache
                    cache[GraphApi::class.java] as GraphApi?
                        ?: provider.retrofit.create(GraphApi::class.java).also {
                            cache[GraphApi::class.java] = it as Any
                        }
                }
                createBodyShapeCall(dateString, graphApi)
            }
        )
        val result = client.connect(forceRefresh)

        // On success, the entity is mapped with toBodyShape. A null from the mapper is reported as
        // a bare HttpApiException, the same type used when a failed result carries no
        // apiException.
        return if (result.isSuccess) {
            result.requireEntity().`toBodyShape`().let {
                if (it != null) {
                    Resource.success(it)
                } else {
                    Resource.error(HttpApiException())
                }
            }
        } else {
            Resource.error(result.apiException ?: HttpApiException())
        }
    }

    override suspend fun fetchWeightSummary(
        lastSyncTime: String,
        forceRefresh: Boolean
    ): Resource<WeightSummary> {
        // Same flow as fetchBodyShape, but it uses the graph-all-data endpoint keyed by
        // lastSyncTime.
        val client = RetrofitClientWithCache(
            localCallFactoryBlock = { createGraphAllDataCall(lastSyncTime, GraphApiImpl()) },
            remoteCallFactoryBlock = {
                synchronized(RetrofitHolder::class.java) {
                    if (RetrofitHolder.retrofitProvider == null) {
                        RetrofitHolder.retrofitProvider =
                            NetworkComponent().apiClientBuilder.get()
                    }
                }
                val provider = RetrofitHolder.retrofitProvider!!
                // Reuses the API instance cached on the shared provider, creating it on first use
                val graphApi = synchronized(provider) {
                    val cache = RetrofitProvider.instanceCache ?: HashMap()
                    RetrofitProvider.instanceCache = cache
                    cache[GraphApi::class.java] as GraphApi?
                        ?: provider.retrofit.create(GraphApi::class.java).also {
                            cache[GraphApi::class.java] = it as Any
                        }
                }
                createGraphAllDataCall(lastSyncTime, graphApi)
            }
        )
        val result = client.connect(forceRefresh)

        return if (result.isSuccess) {
            // This translate overload is resolved from the response's type and yields a
            // WeightSummary; null is treated like a failed request.
            result.requireEntity().translate().let {
                if (it != null) {
                    Resource.success(it)
                } else {
                    Resource.error(HttpApiException())
                }
            }
        } else {
            Resource.error(result.apiException ?: HttpApiException())
        }
    }

    override suspend fun fetchPregnancyWeightGuide(forceRefresh: Boolean): Resource<PregnancyWeightGuide> {
        // Same flow again; this endpoint takes no arguments, so only forceRefresh varies between
        // calls.
        val client = RetrofitClientWithCache(
            localCallFactoryBlock = { createPregnancyGoalZoneCall(GraphApiImpl()) },
            remoteCallFactoryBlock = {
                synchronized(RetrofitHolder::class.java) {
                    if (RetrofitHolder.retrofitProvider == null) {
                        RetrofitHolder.retrofitProvider =
                            NetworkComponent().apiClientBuilder.get()
                    }
                }
                val provider = RetrofitHolder.retrofitProvider!!
                // Reuses the API instance cached on the shared provider, creating it on first use
                val graphApi = synchronized(provider) {
                    val cache = RetrofitProvider.instanceCache ?: HashMap()
                    RetrofitProvider.instanceCache = cache
                    cache[GraphApi::class.java] as GraphApi?
                        ?: provider.retrofit.create(GraphApi::class.java).also {
                            cache[GraphApi::class.java] = it as Any
                        }
                }
                createPregnancyGoalZoneCall(graphApi)
            }
        )
        val result = client.connect(forceRefresh)

        return if (result.isSuccess) {
            // This translate overload turns the goal-zone response into a PregnancyWeightGuide;
            // null again maps to an HttpApiException.
            result.requireEntity().translate().let {
                if (it != null) {
                    Resource.success(it)
                } else {
                    Resource.error(HttpApiException())
                }
            }
        } else {
            Resource.error(result.apiException ?: HttpApiException())
        }
    }

    override suspend fun saveBodyShape(currentId: String, shapes: List<MeasurementSet.DatedMeasurement>) {

    }

    /**
     * Returns errorResult() without building a client or making any call.
     */
    override suspend fun fetchAllBodyShapes(): Resource<List<MeasurementSet.DatedMeasurement>> {
        return errorResult()
    }

    /**
     * Like fetchAllBodyShapes, this always returns errorResult() without contacting the API.
     */
    override suspend fun fetchCurrentId(): Resource<String> {
        return errorResult()
    }

}
