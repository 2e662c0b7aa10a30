/*
 * Wraps one subscription API call that sends a purchase response code and purchase data, and the
 * ApiPresenter base passes the service from getServiceClass into createCall.
 */
package billing2

import app.api.SubscriptionApi
import app.network3.ApiPresenter
import com.evrerix.teltaria.infrastructure.datasource.remote.response.billing.AddSubscriptionResponse
import retrofit2.Call

class AddSubscriptionRequest(
    var purchaseResponseCode :String? =null,
    var purchaseData:String? = null
) :ApiPresenter<AddSubscriptionResponse, SubscriptionApi>(){
    override fun getServiceClass(): Class<SubscriptionApi> = SubscriptionApi::class.java

    /**
     * Both fields may still be null here, and the !! throws if addSubscription returns no call.
     */
    override fun createCall(service: SubscriptionApi): Call<AddSubscriptionResponse> =
        service.addSubscription(
            purchaseResponseCode = purchaseResponseCode,
            purchaseData = purchaseData
        )!!
}
