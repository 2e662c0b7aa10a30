package com.evrerix.teltaria.infrastructure.datasource.remote.legacy.api.billing

import com.evrerix.teltaria.domain.models.api.entity.SubscriptionStateEntity
import com.evrerix.teltaria.infrastructure.datasource.remote.legacy.api.Api
import http.Call
import services.BillingService

class BillingCheckPurchaseApi(
    private var purchaseToken: String? = null
) : Api<SubscriptionStateEntity, BillingService>() {

    fun setPurchaseToken(purchaseToken: String?) {
        this.purchaseToken = purchaseToken
    }

    override fun getServiceClass() = BillingService::class.java

    /**
     * The token is read when the call is built. It is null if neither the constructor nor the
     * setter supplied it.
     */
    override fun createCall(service: BillingService): Call<SubscriptionStateEntity> {
        return service.checkPurchase(purchaseToken = purchaseToken)
    }
}
