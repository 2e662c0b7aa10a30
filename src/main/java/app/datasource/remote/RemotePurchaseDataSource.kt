/*
 * Loads a subscription PlanState for a named page through RetrofitClientWithCache, with
 * PurchaseApiImpl as the local call and a cached Retrofit PurchaseApi as the remote one. It shares
 * the RetrofitHolder provider and the RetrofitProvider service map with the other remote data
 * sources, then maps the connect result to a Resource.
 */
package app.datasource.remote

import app.api.PurchaseApi
import app.api.impl.PurchaseApiImpl
import app.api3.HttpApiException
import app.api3.InfoRemoteSource
import app.api3.Resource
import app.network.cache.RetrofitClientWithCache
import app.network3.RetrofitHolder
import app.network3.RetrofitProvider
import app.network4.NetworkComponent
import com.evrerix.teltaria.infrastructure.datasource.remote.response.purchase.translate
import subscription.PlanState

class RemotePurchaseDataSource : InfoRemoteSource {
    /**
     * The page string reaches only buildPageRequest; refresh is handed to connect unchanged.
     */
    override suspend fun getPage(refresh: Boolean, page: String): Resource<PlanState> {
        return RetrofitClientWithCache(
            localCallFactoryBlock = {
                buildPageRequest(page, PurchaseApiImpl())
            },
            remoteCallFactoryBlock = {
                synchronized(RetrofitHolder::class.java) {
                    if (RetrofitHolder.retrofitProvider == null) {
                        RetrofitHolder.retrofitProvider = NetworkComponent().apiClientBuilder.get()
                    }
                }
                val provider = RetrofitHolder.retrofitProvider!!
                // The service is created once per API class and cached for later calls
                val api = synchronized(provider) {
                    val cache = RetrofitProvider.instanceCache ?: HashMap()
                    RetrofitProvider.instanceCache = cache
                    // PurchaseApi gets its own entry in the shared map, keyed by its Class, so it
                    // never collides with the pregnancy service.
                    cache[PurchaseApi::class.java] as PurchaseApi?
                        ?: provider.retrofit.create(PurchaseApi::class.java).also {
                            cache[PurchaseApi::class.java] = it as Any
                        }
                }

                buildPageRequest(page, api)
            }
        ).connect(refresh).run {
            // A null from translate counts as failure and yields a new HttpApiException, as does a
            // failure with no apiException.
            if (isSuccess) {
                requireEntity().translate()?.let {
                    Resource.success(it)
                } ?: Resource.error(HttpApiException())
            } else {
                Resource.error(apiException ?: HttpApiException())
            }
        }
    }

    internal companion object {
        /**
         * The page name is sent as the referrer-key query unchanged.
         */
        private fun buildPageRequest(page: String, api: PurchaseApi) = api.getPages(
            referrerKey = page,
        )
    }
}
