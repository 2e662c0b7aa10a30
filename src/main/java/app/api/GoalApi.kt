package app.api

import advice.CourseAdvice
import app.config.AppConfig
import app.network3.ApiPresenter
import com.evrerix.teltaria.domain.models.api.entity.SimulatedGoalEntity
import com.evrerix.teltaria.domain.models.api.entity.pfc.setting.MelroTecEntity
import com.evrerix.teltaria.infrastructure.datasource.remote.response.advice.AdviceCourseListResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.goal.AdviceCourseEditResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.goal.RegisteredGoalResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Several routes put adviceCourseVersion into the path, and its default is
 * CourseAdvice.versionCode, read again on every call. Retrofit turns the Int into text, so a value
 * of 3 yields goal/goal/3. postGoalEdit and postEditAdviceCourse also send the version as the
 * advice_course_version form field, which has its own default of versionCode.toString(). Overriding
 * only the path argument leaves the field at versionCode. For example, passing adviceCourseVersion
 * = 2 while versionCode is 3 sends path 2 and field "3", so callers that change one must pass both.
 * getGoalSimulate sends weight, physical_level and weight_goal as queries on a GET with no body,
 * while postGoalEdit sends the same names as form fields. editPhysicalLevel and editMetabolism
 * take Int fields, which are sent as their decimal text. The first parameter of most methods here
 * has a default, so the required parameters after it must be passed by name.
 */
interface GoalApi {
    /**
     * 登録された目標を表示
     * @param adviceCourseVersion
     */
    @GET("goal/goal/{adviceCourseVersion}")
    fun getGoalRegistered(
        @Path("adviceCourseVersion") adviceCourseVersion:Int = CourseAdvice.versionCode,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp: String = AppConfig.getApiVersion()
    ): Call<RegisteredGoalResponse>

    /**
     * 目標設定シミュレーション
     * @param adviceCourseVersion
     * @param weight 体重
     * @param physicalLevel 活動レベル
     * @param weightGoal 目標体重
     */
    @GET("goal/simulation/{adviceCourseVersion}")
    fun getGoalSimulate(
        @Path("adviceCourseVersion") adviceCourseVersion:Int = CourseAdvice.versionCode,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp: String = AppConfig.getApiVersion(),
        @Query("weight") weight: String?,
        @Query("physical_level") physicalLevel: String?,
        @Query("weight_goal") weightGoal:String?
    ): Call<SimulatedGoalEntity>

    /**
     * 目標設定
     * @param adviceCourseVersion
     * @param adviceCourseId
     * @param weight
     * @param physicalLevel
     * @param weightGoal
     * @param pace
     */
    @FormUrlEncoded
    @POST("goal/save/{adviceCourseVersion}")
    fun postGoalEdit(
        @Path("adviceCourseVersion") adviceCourseVersion:Int = CourseAdvice.versionCode,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp:String = AppConfig.getApiVersion(),
        @Field("advice_course_version") adviceCourseVersionField:String = CourseAdvice.versionCode.toString(),
        @Field("advice_course_id") adviceCourseId:String?,
        @Field("weight") weight: String?,
        @Field("physical_level") physicalLevel: String?,
        @Field("weight_goal") weightGoal: String?,
        @Field("pace") pace: String?,
        @Field("style") style:String?,
        @Field("worry") worry:String?
    ): Call<RegisteredGoalResponse>?

    /**
     * PFC比率を設定する
     */
    @FormUrlEncoded
    @POST("goal/edit_pfc_ratio")
    fun postGoalEditMelroTecApi(
            @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
            @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
            @Query("from-app") fromApp:String = AppConfig.getApiVersion(),
            @Field("pfc_mode") pfcMode:String,
            @Field("easy_id") easyId: String?,
            @Field("custom_code") customCode: String?,
            @Field("custom_val") customVal: String?
    ):Call<Unit>?

    /**
     * PFC比率を取得する
     */
    @GET("goal/get_pfc_ratio")
    fun getGoalGetMelroTecApi(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp:String = AppConfig.getApiVersion()
    ):Call<MelroTecEntity>

    /**
     * アドバイスコースを変更
     */
    @FormUrlEncoded
    @POST("goal/edit_advice_course/{adviceCourseVersion}")
    fun postEditAdviceCourse(
            @Path("adviceCourseVersion") adviceCourseVersion:Int = CourseAdvice.versionCode,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp:String = AppConfig.getApiVersion(),
        @Field("advice_course_version") adviceCourseVersionField:String = CourseAdvice.versionCode.toString(),
        @Field("advice_course_id") adviceCourseId:String?
    ): Call<AdviceCourseEditResponse>?

    /**
     * アドバイスコース一覧を取得
     */
    @GET("goal/get_advice_courses/{adviceCourseVersion}/{mode}/{course_type}")
    fun getAdviceCourses(
        @Path("adviceCourseVersion") adviceCourseVersion:Int = CourseAdvice.versionCode,
        @Path("mode") mode:Int,
        @Path("course_type") courseType:Int,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp:String = AppConfig.getApiVersion()
    ): Call<AdviceCourseListResponse>

    /**
     * 活動レベルを送信
     */
    @FormUrlEncoded
    @POST("goal/edit_physical_level")
    fun editPhysicalLevel(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp:String = AppConfig.getApiVersion(),
        @Field("physical_level") physicalLevel: Int
    ): Call<Unit>?

    /**
     * 代謝を送信
     */
    @FormUrlEncoded
    @POST("goal/edit_metabolism")
    fun editMetabolism(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp:String = AppConfig.getApiVersion(),
        @Field("metabolism") Metabolism: Int
    ): Call<Unit>?
}
