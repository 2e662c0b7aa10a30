/*
 * Declares the Retrofit endpoints behind the settings screens: profile and feature reads, profile
 * and preference writes, email registration and deletion, password change and the list of other
 * services. Each method returns an unexecuted Call. Each one also defaults the X-TELTARIA-TOKEN
 * header, user_token and from-app from ApiPresenter and AppConfig when it is called, so the values
 * are the tokens current at that moment. POSTs send their own values as form fields, while the
 * credentials stay in the query string.
 */
package app.api

import app.config.AppConfig
import app.network3.ApiPresenter
import com.evrerix.teltaria.infrastructure.datasource.remote.response.setting.DeleteEmailResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.setting.GetDorviLixResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.setting.OtherServicesResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.setting.RegisterEmailPreResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.setting.RegisterEmailResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.setting.SettingFeatureResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.setting.SettingProfileResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * from_app is nullable throughout this interface, so passing null explicitly removes from-app from
 * the URL; getDorviLix's header works the same way. registerEmail is the only method with a path
 * segment. Its registCode comes first and is substituted into
 * setting/email_registration/{regist_code}, so callers can pass it by position and still keep the
 * defaulted credentials. The other methods need named arguments for their trailing fields.
 */
interface SettingApi {

    /**
     * Takes only defaulted parameters, so getProfile() with no arguments sends the current
     * credentials and nothing else.
     */
    @GET("setting/get_profile")
    fun getProfile(
        @Header("X-TELTARIA-TOKEN") teltariaToken: String =
            ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String =
            ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") from_app: String? = AppConfig.getApiVersion()
    ): Call<SettingProfileResponse>

    /**
     * fields must appear in the call but may be null; a null value omits the fields query, so the
     * request carries only the credentials.
     */
    @GET("setting/feature")
    fun getFeature(
        @Header("X-TELTARIA-TOKEN") teltariaToken: String =
            ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String =
            ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") from_app: String? = AppConfig.getApiVersion(),
        @Query("fields") fields: String?
    ): Call<SettingFeatureResponse>

    @FormUrlEncoded
    @POST("setting/set_dorvilix")
    fun setDorviLix(
        @Header("X-TELTARIA-TOKEN")
        teltariaToken: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String =
            ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") from_app: String? = AppConfig.getApiVersion(),
        @Field("settings") settings: String?,
        @Field("diary_reject_time_start") diaryRejectTimeStart: String?,
        @Field("diary_reject_time_end") diaryRejectTimeEnd: String?
    ): Call<Unit>?

    @FormUrlEncoded
    @POST("setting/email_registration/{regist_code}")
    fun registerEmail(
        @Path("regist_code") registCode: String,
        @Header("X-TELTARIA-TOKEN")
        teltariaToken: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String =
            ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") from_app: String? = AppConfig.getApiVersion(),
        @Field("regist_number") registNumber: String?
    ): Call<RegisterEmailResponse>?

    @FormUrlEncoded
    @POST("setting/email_delete")
    fun deleteEmail(
        @Header("X-TELTARIA-TOKEN")
        teltariaToken: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String =
            ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") from_app: String? = AppConfig.getApiVersion(),
        @Field("old_email") oldEmail: String?
    ): Call<DeleteEmailResponse>?

    @FormUrlEncoded
    @POST("setting/set_profile")
    fun setProfile(
        @Header("X-TELTARIA-TOKEN") teltariaToken: String =
            ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String =
            ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") from_app: String? = AppConfig.getApiVersion(),
        @Field("nickname") nickname: String?,
        @Field("gender") gender: String?,
        @Field("birthday") birthday: String?,
        @Field("height") height: String?,
        @Field("postcode") postcode: String?,
        @Field("group_ids") groupIds: String?
    ): Call<Unit>?

    @FormUrlEncoded
    @POST("setting/email_pre_registration")
    fun registerEmailPre(
        @Header("X-TELTARIA-TOKEN") teltariaToken: String =
            ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String =
            ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") from_app: String? = AppConfig.getApiVersion(),
        @Field("old_email") oldEmail: String?,
        @Field("new_email") newEmail: String?
    ): Call<RegisterEmailPreResponse>?

    @FormUrlEncoded
    @POST("setting/edit_password")
    fun editPassword(
        @Header("X-TELTARIA-TOKEN") teltariaToken: String =
            ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String =
            ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") from_app: String? = AppConfig.getApiVersion(),
        @Field("password") password: String?
    ): Call<Unit>?

    @GET("setting/get_other_services")
    fun getOtherServices(
        @Header("X-TELTARIA-TOKEN") teltariaToken: String =
            ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String =
            ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") from_app: String? = AppConfig.getApiVersion()
    ): Call<OtherServicesResponse>

    /**
     * teltariaToken is nullable here. Passing null omits the X-TELTARIA-TOKEN header from the request.
     */
    @GET("setting/get_dorvilix")
    fun getDorviLix(
            @Header("X-TELTARIA-TOKEN") teltariaToken: String? =
                    ApiPresenter.getInstance().getApiToken(),
            @Query("user_token") userToken: String =
                    ApiPresenter.getInstance().getUserToken(),
            @Query("from-app") from_app: String? = AppConfig.getApiVersion()
    ): Call<GetDorviLixResponse>
}
