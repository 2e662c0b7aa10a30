/*
 * Declares Retrofit endpoints for advice, recommendations and nutrition data. Every method sends
 * the X-TELTARIA-TOKEN header plus user_token and from-app query values. When a Kotlin caller
 * omits these arguments, the defaults are evaluated on each call, from the ApiPresenter singleton
 * and AppConfig. The version path segment likewise defaults to a CourseAdvice constant. Callers
 * therefore supply only the request-specific date, type, placement or menu values and execute the
 * returned Call themselves.
 */
package app.api

import app.network3.ApiPresenter
import app.config.AppConfig
import advice.CourseAdvice
import com.evrerix.teltaria.infrastructure.datasource.remote.response.advice.AdviceWelcomeResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.advice.CourseAdviceResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.advice.MenuNutritionalValueResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.advice.NutritionalRankingResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.advice.RecommendResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.advice.each.CourseAdviceEachResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AdviceApi {
    /**
     * Takes no date or type, so only the shared token header and the user_token and from-app
     * queries are sent.
     */
    @GET("advice/welcome")
    fun getAdviceWelcome(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") from_app: String = AppConfig.getApiVersion()
    ): Call<AdviceWelcomeResponse>

    /**
     * Unlike the other methods here, the first path segment defaults to CourseAdvice.schemaVersion
     * rather than CourseAdvice.versionCode. placement and yyyymmdd have no defaults, and both are
     * substituted into the URL path, so the caller's date string becomes a path segment that
     * Retrofit encodes.
     */
    @GET("recommend/get_recommends/{recommend_version}/{placement}/{yyyymmdd}")
    fun getRecommends(
        @Path("recommend_version") version: Int = CourseAdvice.schemaVersion,
        @Path("placement") placement: Int,
        @Path("yyyymmdd") yyyymmdd: String,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") from_app: String = AppConfig.getApiVersion()
    ): Call<RecommendResponse>

    /**
     * Form-encoded POST. menus, yyyymmdd, type and is_included_plan travel in the request body as
     * strings, while the token stays a header and user_token and from-app stay in the query
     * string. The return type is declared nullable, so Kotlin callers must null-check the Call
     * before enqueueing it.
     */
    @FormUrlEncoded
    @POST("menu_nutrition_graph/meal/{adviceCourseVersion}")
    fun getMenuNutritionGraph(
        @Path("adviceCourseVersion") adviceCourseVersion: Int = CourseAdvice.versionCode,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") from_app: String = AppConfig.getApiVersion(),
        @Field("menus") menus: String,
        @Field("yyyymmdd") yyyymmdd: String,
        @Field("type") type: String,
        @Field("is_included_plan") isIncludedPlan: String
    ): Call<MenuNutritionalValueResponse>?

    @GET("course_advice/advice/{adviceCourseVersion}")
    fun getCourseAdviceAdvice(
        @Path("adviceCourseVersion") adviceCourseVersion: Int = CourseAdvice.versionCode,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") from_app: String = AppConfig.getApiVersion(),
        @Query("yyyymmdd") yyyymmdd: String,
        @Query("type") type: String
    ): Call<CourseAdviceResponse>

    /**
     * Same parameter shape as the course advice calls, but the second query selects the ranking by
     * nutKey instead of type.
     */
    @GET("menu_nutrition_graph/nut_ranking/{adviceCourseVersion}")
    fun getNutritionRanking(
        @Path("adviceCourseVersion") adviceCourseVersion: Int = CourseAdvice.versionCode,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") from_app: String = AppConfig.getApiVersion(),
        @Query("yyyymmdd") yyyymmdd: String,
        @Query("nutKey") nutKey: String
    ): Call<NutritionalRankingResponse>

    /**
     * Takes the same parameters as getCourseAdviceAdvice and differs only in the advice_each path
     * and the response type.
     */
    @GET("course_advice/advice_each/{adviceCourseVersion}")
    fun getCourseAdviceEach(
        @Path("adviceCourseVersion") adviceCourseVersion: Int = CourseAdvice.versionCode,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") from_app: String = AppConfig.getApiVersion(),
        @Query("yyyymmdd") yyyymmdd: String,
        @Query("type") type: String
    ): Call<CourseAdviceEachResponse>
}
