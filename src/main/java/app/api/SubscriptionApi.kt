/*
 * Declares two form-encoded POST endpoints that pass Google in-app subscription purchase data to
 * the server. The token header, user_token and from-app values default to ApiPresenter and
 * AppConfig values evaluated at each call. Both methods declare nullable Calls.
 */
package app.api

import app.network3.ApiPresenter
import app.config.AppConfig
import com.evrerix.teltaria.domain.models.api.entity.SubscriptionStateEntity
import com.evrerix.teltaria.infrastructure.datasource.remote.response.billing.AddSubscriptionResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface SubscriptionApi {
    @FormUrlEncoded
    @POST("google_iab_subscription/check_purchase_data")
    fun postCheckPurchaseData(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") from_app: String = AppConfig.getApiVersion(),
        @Field("purchase_data") purchaseData: String?
    ): Call<SubscriptionStateEntity>?

    @FormUrlEncoded
    @POST("google_iab_subscription/add_subscription_v2")
    fun addSubscription(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") from_app: String = AppConfig.getApiVersion(),
        @Field("purchase_response_code") purchaseResponseCode: String?,
        @Field("purchase_data") purchaseData: String?
    ): Call<AddSubscriptionResponse>?
}
