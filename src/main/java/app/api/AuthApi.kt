/*
 * Declares Retrofit login and agreement-check endpoints. Each of the four login methods is a
 * form-encoded POST that sends appuuid and a user and password pair. Each pair comes from its own
 * ApiPresenter getters, and the version comes from CourseAdvice.versionCode as the
 * advice_course_version query. getAgreementCheck is the only method here that sends the token
 * header and user_token, both read from ApiPresenter at call time. Every login method declares a
 * nullable Call, so callers must handle null.
 */
package app.api

import app.network3.ApiPresenter
import app.config.AppConfig
import advice.CourseAdvice
import com.evrerix.teltaria.domain.models.api.entity.AgreementCheckEntity
import com.evrerix.teltaria.domain.models.api.entity.AuthLoginEntity
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Login calls send no X-TELTARIA-TOKEN header. They authenticate with appuuid plus a credential pair
 * taken from ApiPresenter, and return AuthLoginEntity.
 */
interface AuthApi {
    /**
     * The only login that also sends a social_type field alongside the credential pair; both
     * values come from ApiPresenter.
     */
    @FormUrlEncoded
    @POST("auth/sauth_login/2")
    fun authSauthLogin_V2(
        @Query("from-app") from_app: String = AppConfig.getApiVersion(),
        @Field("appuuid") appuuid: String = ApiPresenter.getInstance().getAppUuid(),
        @Field("social_type") social_type: String = ApiPresenter.getInstance().getSocialType(),
        @Field("sauth_user") sauth_user: String = ApiPresenter.getInstance().getSauthUser(),
        @Field("sauth_pass") sauth_pass: String = ApiPresenter.getInstance().getSauthPass(),
        @Query("advice_course_version") advice_course_version: Int = CourseAdvice.versionCode
    ): Call<AuthLoginEntity>?

    @GET("agreement/check")
    fun getAgreementCheck(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") user_token: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") from_app: String = AppConfig.getApiVersion()
    ): Call<AgreementCheckEntity>

    @FormUrlEncoded
    @POST("auth/dauth_login/2")
    fun authDauthLogin_V2(
        @Query("from-app") from_app: String = AppConfig.getApiVersion(),
        @Field("appuuid") appuuid: String = ApiPresenter.getInstance().getAppUuid(),
        @Field("dauth_user") dateUser: String = ApiPresenter.getInstance().getDauthUser(),
        @Field("dauth_pass") dateUserPass: String = ApiPresenter.getInstance().getDauthPass(),
        @Query("advice_course_version") advice_course_version: Int = CourseAdvice.versionCode
    ): Call<AuthLoginEntity>?

    @FormUrlEncoded
    @POST("auth/pauth_login/{partner_code}/2")
    fun authPauthLogin(
        @Path("partner_code") partner_code: String = ApiPresenter.getInstance().getPartnerCode(),
        @Query("from-app") from_app: String = AppConfig.getApiVersion(),
        @Field("appuuid") appUuid: String = ApiPresenter.getInstance().getAppUuid(),
        @Field("pauth_user") pauth_user: String = ApiPresenter.getInstance().getPauthUser(),
        @Field("pauth_pass") pauth_pass: String = ApiPresenter.getInstance().getPauthPass(),
        @Query("advice_course_version") advice_course_version: Int = CourseAdvice.versionCode
    ): Call<AuthLoginEntity>?

    @FormUrlEncoded
    @POST("auth/login/2")
    fun authLogin_V2(
        @Query("from-app") from_app: String = AppConfig.getApiVersion(),
        @Field("appuuid") appuuid: String = ApiPresenter.getInstance().getAppUuid(),
        @Field("id") id: String = ApiPresenter.getInstance().getId(),
        @Field("password") password: String = ApiPresenter.getInstance().getPassword(),
        @Query("advice_course_version") advice_course_version: Int = CourseAdvice.versionCode
    ): Call<AuthLoginEntity>?
}
