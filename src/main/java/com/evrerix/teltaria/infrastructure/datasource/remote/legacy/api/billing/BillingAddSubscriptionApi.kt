/*
 * Sends a purchase token and product id to SubscriptionApi.addSubscription. Both sit in mutable
 * fields set by the constructor or the setters, and createCall reads whatever they hold when it
 * runs.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.legacy.api.billing

import app.api.SubscriptionApi
import app.network3.ApiPresenter
import com.evrerix.teltaria.infrastructure.datasource.remote.response.billing.AddSubscriptionResponse
import retrofit2.Call

class BillingAddSubscriptionApi(
    private var purchaseToken: String? = null,
    private var productId: String? = null
) : ApiPresenter<AddSubscriptionResponse, SubscriptionApi>() {

    fun setProductId(productId: String?) {
        this.productId = productId
    }

    fun setPurchaseToken(purchaseToken: String?) {
        this.purchaseToken = purchaseToken
    }

    override fun getServiceClass() = SubscriptionApi::class.java

    override fun createCall(service: SubscriptionApi): Call<AddSubscriptionResponse> {
        // purchaseToken goes out as purchaseResponseCode and productId as purchaseData, so the
        // names swap at this boundary; nulls pass through unchanged.
        return service.addSubscription(
            purchaseResponseCode = purchaseToken,
            purchaseData = productId
        )!!
    }
}
