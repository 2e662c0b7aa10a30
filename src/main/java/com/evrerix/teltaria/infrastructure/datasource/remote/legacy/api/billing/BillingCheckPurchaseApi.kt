/*
 * Posts a stored purchase token to SubscriptionApi.postCheckPurchaseData and expects a
 * SubscriptionStateEntity back. The token comes from the constructor or setPurchaseToken, and
 * createCall reads its value at that moment.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.legacy.api.billing

import com.evrerix.teltaria.domain.models.api.entity.SubscriptionStateEntity
import app.api.SubscriptionApi
import app.network3.ApiPresenter
import retrofit2.Call

class BillingCheckPurchaseApi(
    private var purchaseToken: String? = null
) : ApiPresenter<SubscriptionStateEntity, SubscriptionApi>() {

    fun setPurchaseToken(purchaseToken: String?) {
        this.purchaseToken = purchaseToken
    }

    override fun getServiceClass() = SubscriptionApi::class.java

    override fun createCall(service: SubscriptionApi): Call<SubscriptionStateEntity> {
        // The token is sent as the purchaseData argument, even when it is null.
        return service.postCheckPurchaseData(purchaseData = purchaseToken)!!
    }
}
