/*
 * Builds a CallContainer by asking both a reflectively created local implementation and the remote
 * retrofit service for a Call, then letting ApiCache pick the target and backup calls. executeCall
 * hands a response to ApiCache against the backup call. The service map is built once, when the
 * router is constructed.
 */
package app.network3

import app.apicache.ApiCache
import app.apicache.CachedCall
import retrofit2.Call
import retrofit2.Response

/**
 * Maps data layer abstraction to retrofit api.
 */
class ApiServiceRouter(createServiceMapBlock: () -> HashMap<Class<*>, ServiceContainer<*>>) {

    @Throws(
        IllegalAccessException::class,
        InstantiationException::class
    )
    fun <Entity, RetrofitApiService> createCallContainer(
        serviceClass: Class<RetrofitApiService>,
        createCallBlock: (RetrofitApiService) -> Call<Entity>?
    ): CallContainer<Entity> {

        val cachedCalls = ArrayList<Call<Entity>>()
        val services = mutableListOf<RetrofitApiService>()

        // An unregistered serviceClass throws NullPointerException here. newInstance needs an
        // accessible no-argument constructor and otherwise throws the declared exceptions.
        val container = serviceMap[serviceClass]!! as ServiceContainer<RetrofitApiService>
        // Local data source first, then the remote api
        services.add(container.localDataSourceClass.newInstance())
        services.add(container.remoteApiService)

        services.forEach {
            // A block returning null for a service drops that service, so the list may hold zero,
            // one or two calls.
            createCallBlock(it)?.let { call ->
                cachedCalls.add(call)
            }
        }

        val cacheManager = ApiCache()
        val cC = cacheManager.pickCachedCall(calls = cachedCalls)
        val bC = cacheManager.findFirstCachedCall(calls = cachedCalls)

        return CallContainer(cC, bC)
    }

    fun <Entity> executeCall(callContainer: CallContainer<Entity>, response: Response<Entity>) {
        ApiCache().saveResponse(callContainer.backupCall, response)
    }

    class CallContainer<Entity> constructor(
        val targetCall: Call<Entity>,
        val backupCall: Call<Entity>?
    ) {
        /**
         * True only when backupCall is a CachedCall that already holds a response.
         */
        val isBackupReady: Boolean
            get() = (backupCall as? CachedCall<Entity>)?.response != null
    }

    private val serviceMap = createServiceMapBlock.invoke()

    data class ServiceContainer<RetrofitApiService>(
        val localDataSourceClass: Class<out RetrofitApiService>,
        val remoteApiService: RetrofitApiService
    )
}
