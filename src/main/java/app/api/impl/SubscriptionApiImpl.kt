package app.api.impl

import app.api.SubscriptionApi
import app.apicache.ApiCache
import retrofit2.Call
import com.evrerix.teltaria.domain.models.api.entity.SubscriptionStateEntity
import com.evrerix.teltaria.infrastructure.datasource.remote.response.billing.AddSubscriptionResponse

/**
 * Local twin of SubscriptionApi that ApiServiceRouter tries before the remote service. Reads come from the
 * shared ApiCache and are keyed by token and the request arguments. Writes only clear expired
 * entries and return null, so they always go to the remote service.
 */
class SubscriptionApiImpl : SubscriptionApi {
    override fun postCheckPurchaseData(
        token: String,
        userToken: String,
        from_app: String,
        purchaseData: String?
    ): Call<SubscriptionStateEntity>? {
        ApiCache().clearExpired()
        return null
    }

    override fun addSubscription(
        token: String,
        userToken: String,
        from_app: String,
        purchaseResponseCode: String?,
        purchaseData: String?
    ): Call<AddSubscriptionResponse>? {
        ApiCache().clearExpired()
        return null
    }
}
