/*
 * Declares the Retrofit GET for purchase pages, sending the shared token header, the user_token
 * and from-app defaults, and an optional referrer-key.
 */
package app.api

import app.config.AppConfig
import app.network3.ApiPresenter
import com.evrerix.teltaria.infrastructure.datasource.remote.response.purchase.PurchasePageResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface PurchaseApi {

    /**
     * A null referrerKey, or a from_app explicitly passed as null, drops that query parameter from
     * the URL.
     */
    @GET("purchase/get_pages")
    fun getPages(
        @Header("X-TELTARIA-TOKEN") teltariaToken: String =
            ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String =
            ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") from_app: String? = AppConfig.getApiVersion(),
        @Query("referrer-key") referrerKey: String?
    ): Call<PurchasePageResponse>
}
