/*
 * Wraps one subscription API call that posts purchase data and yields a SubscriptionStateEntity,
 * with the ApiPresenter base passing the service from getServiceClass into createCall.
 */
package billing2

import app.api.SubscriptionApi
import app.network3.ApiPresenter
import com.evrerix.teltaria.domain.models.api.entity.SubscriptionStateEntity
import retrofit2.Call

class SubscriptionStateRequest(
    var purchaseData:String?  = null
):ApiPresenter<SubscriptionStateEntity, SubscriptionApi>() {
    override fun getServiceClass(): Class<SubscriptionApi> = SubscriptionApi::class.java

    /**
     * A null purchaseData is passed as is, and the !! throws if no call is returned.
     */
    override fun createCall(service: SubscriptionApi): Call<SubscriptionStateEntity> =
        service.postCheckPurchaseData(
            purchaseData = purchaseData
        )!!

}
