package app.api

import app.config.AppConfig
import app.network3.ApiPresenter
import advice.CourseAdvice
import com.evrerix.teltaria.infrastructure.datasource.remote.response.pregnant.PregnancyLactationCourseResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.pregnant.PregnancyLactationProfileResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Parameter names keep the snake_case of the wire keys, so the naming inspection is silenced for
 * this interface.
 */
@Suppress("PropertyName")
interface PregnancyLactationApi {

    /**
     * Defaulted arguments are evaluated on each call, so every request reads the current tokens
     * and API version rather than values captured once.
     */
    @GET("pregnancy_lactation/get_profile")
    fun getProfile(
        @Header("X-TELTARIA-TOKEN") teltariaToken: String =
            ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") user_token: String =
            ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") from_app: String = AppConfig.getApiVersion()
    ): Call<PregnancyLactationProfileResponse>

    /**
     * Required fields follow the defaulted parameters, so callers must pass them as named
     * arguments. A null lactation_finish is left out of the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("pregnancy_lactation/set_profile")
    fun setProfile(
        @Header("X-TELTARIA-TOKEN") teltariaToken: String =
            ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") user_token: String =
            ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") from_app: String = AppConfig.getApiVersion(),
        @Field("mode") mode: String,
        @Field("init_weight") init_weight: String,
        @Field("last_menstruation") last_menstruation: String,
        @Field("expected_birthday") expected_birthday: String,
        @Field("planned_birthday") planned_birthday: String,
        @Field("baby_birthday") baby_birthday: String,
        @Field("lactation_finish") lactation_finish: Int?
    ): Call<PregnancyLactationProfileResponse>?

    /**
     * advice_course_version defaults to CourseAdvice.versionCode read at call time.
     * advice_course_id and the profile fields are required and non-null, so each is always present
     * in the body.
     */
    @FormUrlEncoded
    @POST("pregnancy_lactation/set_course")
    fun setCourse(
        @Header("X-TELTARIA-TOKEN") teltariaToken: String =
            ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") user_token: String =
            ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") from_app: String = AppConfig.getApiVersion(),
        @Field("advice_course_version") advice_course_version: Int = CourseAdvice.versionCode,
        @Field("advice_course_id") advice_course_id: String,

        @Field("mode") mode: String,
        @Field("init_weight") init_weight: String,
        @Field("last_menstruation") last_menstruation: String,
        @Field("expected_birthday") expected_birthday: String,
        @Field("planned_birthday") planned_birthday: String,
        @Field("baby_birthday") baby_birthday: String
    ): Call<PregnancyLactationCourseResponse>?
}
