package com.evrerix.teltaria.infrastructure.datasource.remote.legacy.api.billing

import com.evrerix.teltaria.domain.models.api.entity.SubscriptionResultEntity
import com.evrerix.teltaria.infrastructure.datasource.remote.legacy.api.Api
import http.Call
import services.BillingService

class BillingAddSubscriptionApi(
    private var purchaseToken: String? = null,
    private var productId: String? = null
) : Api<SubscriptionResultEntity, BillingService>() {

    fun setProductId(productId: String?) {
        this.productId = productId
    }

    fun setPurchaseToken(purchaseToken: String?) {
        this.purchaseToken = purchaseToken
    }

    override fun getServiceClass() = BillingService::class.java

    /**
     * The token and product id are read when the call is built. Either one is null if neither the
     * constructor nor a setter supplied it.
     */
    override fun createCall(service: BillingService): Call<SubscriptionResultEntity> {
        return service.addSubscription(
            purchaseToken = purchaseToken,
            productId = productId
        )
    }
}
