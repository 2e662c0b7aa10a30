/*
 * Declares the Retrofit endpoints for reading daily and monthly records and for adding, editing
 * and deleting work entries. Each method returns a Call that does nothing until it is executed or
 * enqueued. All five methods default the X-TELTARIA-TOKEN header, user_token and from-app from
 * ApiPresenter and AppConfig at call time. The POSTs send their values as form fields, while these
 * credentials stay in the query string.
 */
package app.api

import app.config.AppConfig
import app.network3.ApiPresenter
import com.evrerix.teltaria.infrastructure.datasource.remote.response.record.DeleteWorkResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.record.RecordDailyResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.record.RecordMonthlyResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The defaulted credentials come first, so callers who keep them must name the later arguments, as
 * in getRecordDaily(date = d, fields = f). Strings passed by position would fill the header
 * parameter first.
 */
interface DailyRecordApi {

    @GET("record/daily")
    fun getRecordDaily(
        @Header("X-TELTARIA-TOKEN")
        teltariaToken: String =
            ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") from_app: String = AppConfig.getApiVersion(),
        @Query("yyyymmdd") date: String?,
        @Query("fields") fields: String?
    ): Call<RecordDailyResponse>

    /**
     * Same request shape as getRecordDaily, keyed by a yyyymm month; a null month is likewise left
     * out of the URL.
     */
    @GET("record/monthly")
    fun getRecordMonthly(
        @Header("X-TELTARIA-TOKEN")
        teltariaToken: String =
            ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") from_app: String = AppConfig.getApiVersion(),
        @Query("yyyymm") month: String?
    ): Call<RecordMonthlyResponse>

    /**
     * Null form fields are left out of the body. In editWorkV2, amountType is a non-null Int and
     * is always sent, while the nullable one in addWorkV2 is omitted when null.
     */
    @FormUrlEncoded
    @POST("record/delete_work_v2")
    fun deleteWorkV2(
        @Header("X-TELTARIA-TOKEN")
        teltariaToken: String =
            ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") from_app: String = AppConfig.getApiVersion(),
        @Field("yyyymmdd") date: String?,
        @Field("type") type: String?,
        @Field("itemId") itemId: String?
    ): Call<DeleteWorkResponse>?

    @FormUrlEncoded
    @POST("record/edit_work_v2")
    fun editWorkV2(
        @Header("X-TELTARIA-TOKEN") teltariaToken: String =
            ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") from_app: String = AppConfig.getApiVersion(),
        @Field("yyyymmdd") date: String?,
        @Field("itemId") itemId: String?,
        @Field("amount_type") amountType: Int,
        @Field("amount") amount: String?
    ): Call<Unit>?

    @FormUrlEncoded
    @POST("record/add_work_v2")
    fun addWorkV2(
        @Header("X-TELTARIA-TOKEN") teltariaToken: String =
            ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") from_app: String? = AppConfig.getApiVersion(),
        @Field("yyyymmdd") date: String?,
        @Field("type") type: String?,
        @Field("code") code: String?,
        @Field("amount_type") amountType: Int?,
        @Field("amount") amount: String?
    ): Call<Unit>?
}
