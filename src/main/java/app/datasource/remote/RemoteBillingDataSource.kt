/*
 * Sends an add-subscription request for a package name and subscription id and turns the outcome
 * into a Resource. Two call factories are handed to RetrofitClientWithCache. One builds the call
 * on a new SubscriptionApiImpl. The other uses a Retrofit-created SubscriptionApi shared
 * process-wide through RetrofitHolder and RetrofitProvider.instanceCache. After connect(true), a
 * success is translated to AddSubscription, and both a failed request and a body that translates
 * to null become Resource.error.
 */
package app.datasource.remote

import app.api.SubscriptionApi
import app.api.impl.SubscriptionApiImpl
import app.billing3.AddSubscription
import retrofit2.Call
import app.api3.SearchDataSource
import app.api3.HttpApiException
import app.api3.Resource
import app.network3.RetrofitHolder
import app.network.cache.RetrofitClientWithCache
import app.network4.NetworkComponent
import app.network3.RetrofitProvider
import com.evrerix.teltaria.infrastructure.datasource.remote.response.billing.AddSubscriptionResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.billing.translate

class RemoteBillingDataSource : SearchDataSource {
    override suspend fun addSubscription(
        packageName: String,
        subscriptionId: String
    ): Resource<AddSubscription> {
        val remoteDataSource = RetrofitClientWithCache(
            { subscribeWith(packageName, subscriptionId, SubscriptionApiImpl()) },
            {
                // A class-level lock means concurrent first calls build only one shared provider.
                synchronized(RetrofitHolder::class.java) {
                    if (RetrofitHolder.retrofitProvider == null) {
                        RetrofitHolder.retrofitProvider = NetworkComponent().apiClientBuilder.get()
                    }
                }
                val holder = RetrofitHolder.retrofitProvider!!
                // Services created by the holder are cached per interface class
                val service = synchronized(holder) {
                    // The shared service map is created on first use and keyed by interface class,
                    // so later calls reuse the same SubscriptionApi instance.
                    val services = RetrofitProvider.instanceCache ?: HashMap()
                    RetrofitProvider.instanceCache = services
                    var cached: Any? = services[SubscriptionApi::class.java] as SubscriptionApi?
                    if (cached == null) {
                        cached = holder.retrofit.create(SubscriptionApi::class.java) as Any
                        services[SubscriptionApi::class.java] = cached
                    }
                    cached
                }
                subscribeWith(packageName, subscriptionId, service as SubscriptionApi)
            }
        ).connect(true)

        return if (remoteDataSource.isSuccess) {
            val search = remoteDataSource.requireEntity().translate()
            // A successful response whose translation yields null is still reported as an error.
            if (search != null) {
                Resource.success(search)
            } else {
                Resource.error(HttpApiException())
            }
        } else {
            // A failure that carries no exception of its own gets a plain HttpApiException.
            Resource.error(remoteDataSource.apiException ?: HttpApiException())
        }
    }

    companion object {
        /**
         * The package name is sent as purchaseResponseCode and the subscription id as
         * purchaseData.
         */
        private fun subscribeWith(packageName: String, subscriptionId: String, apiClient: SubscriptionApi): Call<AddSubscriptionResponse>? {
            return apiClient.addSubscription(purchaseResponseCode = packageName, purchaseData = subscriptionId)
        }
    }
}
