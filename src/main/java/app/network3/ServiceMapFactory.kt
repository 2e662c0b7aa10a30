/*
 * Builds the class-to-ServiceContainer map that ApiServiceRouter takes, pairing each of eight API
 * interfaces with its local implementation class and a retrofit service. Services come from the
 * static RetrofitProvider.instanceCache, so retrofit creates each interface once and later maps
 * reuse it. Calling createServiceMap again refills and returns the same map instance.
 */
package app.network3

import app.api.AdviceApi
import app.api.AuthApi
import app.api.GoalApi
import app.api.MenuApi
import app.api.PlaceholderApi
import app.api.RecordApi
import app.api.DailyRecordApi
import app.api.SubscriptionApi
import app.api.impl.AdviceApiImpl
import app.api.impl.AuthApiImpl
import app.api.impl.GoalApiImpl
import app.api.impl.MenuApiImpl
import app.api.impl.PlaceholderApiImpl
import app.api.impl.RecordApiImpl
import app.api.impl.DailyRecordApiImpl
import app.api.impl.SubscriptionApiImpl
import app.config.AppConfig
import okhttp3.OkHttpClient

internal class ServiceMapFactory(private val okHttpClient: OkHttpClient) {

    private fun <RetrofitApiService> registerService(
        serviceClass: Class<RetrofitApiService>,
        implClass: Class<out RetrofitApiService>,
        service: RetrofitApiService
    ) {
        // The interface class is the key, and registering it again replaces the earlier container.
        serviceMap[serviceClass] = ApiServiceRouter.ServiceContainer(implClass, service)
    }

    fun createServiceMap(): HashMap<Class<*>, ApiServiceRouter.ServiceContainer<*>> {
        // A new provider is made on every call, but services already in the shared cache are
        // returned without using it.
        val retrofitProvider = RetrofitProvider(AppConfig.baseUrl, okHttpClient)
        // Create and register all retrofit endpoints here
        registerService(MenuApi::class.java, MenuApiImpl::class.java, getOrCreateService(retrofitProvider, MenuApi::class.java))
        registerService(AdviceApi::class.java, AdviceApiImpl::class.java, getOrCreateService(retrofitProvider, AdviceApi::class.java))
        registerService(DailyRecordApi::class.java, DailyRecordApiImpl::class.java, getOrCreateService(retrofitProvider, DailyRecordApi::class.java))
        registerService(PlaceholderApi::class.java, PlaceholderApiImpl::class.java, getOrCreateService(retrofitProvider, PlaceholderApi::class.java))
        registerService(RecordApi::class.java, RecordApiImpl::class.java, getOrCreateService(retrofitProvider, RecordApi::class.java))
        registerService(AuthApi::class.java, AuthApiImpl::class.java, getOrCreateService(retrofitProvider, AuthApi::class.java))
        registerService(GoalApi::class.java, GoalApiImpl::class.java, getOrCreateService(retrofitProvider, GoalApi::class.java))
        registerService(SubscriptionApi::class.java, SubscriptionApiImpl::class.java, getOrCreateService(retrofitProvider, SubscriptionApi::class.java))
        return serviceMap
    }

    /**
     * Returns the service from the shared cache, creating it with retrofit on first use.
     */
    private fun <RetrofitApiService : Any> getOrCreateService(
        retrofitProvider: RetrofitProvider,
        serviceClass: Class<RetrofitApiService>
    ): RetrofitApiService = synchronized(retrofitProvider) {
        // The cache is created on first use and stored back so that later calls share it. Locking
        // is on the provider passed in, not on the cache. The unchecked cast holds because each
        // entry is stored under its own interface class.
        val serviceCache = RetrofitProvider.instanceCache ?: HashMap()
        RetrofitProvider.instanceCache = serviceCache
        @Suppress("UNCHECKED_CAST")
        serviceCache[serviceClass] as RetrofitApiService?
            ?: retrofitProvider.retrofit.create(serviceClass).also { serviceCache[serviceClass] = it }
    }

    /**
     * Filled by registerService and returned as is by createServiceMap.
     */
    private val serviceMap = hashMapOf<Class<*>, ApiServiceRouter.ServiceContainer<*>>()
}
