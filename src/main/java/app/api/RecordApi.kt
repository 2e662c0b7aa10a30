/*
 * Declares Retrofit endpoints that write and read daily records: sleep entries (add, edit,
 * delete), weight and related body fields, body composition monitor readings (read for a day, and
 * add), blood pressures, and body shape measurements. Each write is a form-encoded POST except
 * deleteSleep, which is a GET that carries the entry's item_id as a query. Every measurement
 * travels as a String, so the server receives the text the caller built, after form encoding, and
 * nothing here converts it or checks its units or range. A day goes in the path for editSleep,
 * deleteSleep and getBodyCompositionMonitor, but in a yyyymmdd form field for postRecordAddBody,
 * addBodyCompositionMonitor and setBodyShape.
 */
package app.api

import app.config.AppConfig
import app.network3.ApiPresenter
import com.evrerix.teltaria.domain.models.api.entity.RecordAddBodyEntity
import com.evrerix.teltaria.infrastructure.datasource.remote.response.record.BodyCompositionMonitorResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.record.RecordAddSleepResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every method takes the token header, user_token and from-app, each with a default read at call
 * time. Where required fields follow those defaulted String parameters, Kotlin callers must name
 * them, as in addSleep(startTime = s, endTime = e, type = t, mode = m). Passing them by position
 * instead would fill the token, user_token and from-app slots and leave the fields unset.
 */
interface RecordApi {
    @FormUrlEncoded
    @POST("record/add_sleep")
    fun addSleep(
        @Header("X-TELTARIA-TOKEN") token:String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken:String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp:String = AppConfig.getApiVersion(),
        @Field("start_time") startTime: String,
        @Field("end_time") endTime: String,
        @Field("type") type: String,
        @Field("mode") mode: String
    ): Call<RecordAddSleepResponse>?
    /**
     * record/edit_sleep/{yyyymmdd}
     * @path yyyymmdd
     * @query item_id
     */
    @FormUrlEncoded
    @POST("record/edit_sleep/{yyyymmdd}")
    fun editSleep(
        @Path("yyyymmdd") yyyymmdd: String,
        @Query("item_id") itemId: String,
        @Header("X-TELTARIA-TOKEN") token:String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken:String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp:String = AppConfig.getApiVersion(),
        @Field("start_time") startTime: String,
        @Field("end_time") endTime: String,
        @Field("type") type: String,
        @Field("mode") mode: String
    ): Call<Unit>?
    /**
     * record/delete_sleep/{yyyymmdd}
     * @path yyyymmdd
     * @query item_id
     */
    @GET("record/delete_sleep/{yyyymmdd}")
    fun deleteSleep(
        @Path("yyyymmdd") yyyymmdd: String,
        @Query("item_id") itemId: String,
        @Header("X-TELTARIA-TOKEN") token:String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken:String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp:String = AppConfig.getApiVersion()
    ): Call<Unit>?

    /**
     * 記録のための体重のデータを保存
     * @param yyyymmdd
     * @param weight
     * @param fat
     * @param gthrough
     * @param wtrouble
     */
    @FormUrlEncoded
    @POST("record/add_body")
    fun postRecordAddBody(
            @Header("X-TELTARIA-TOKEN") token:String = ApiPresenter.getInstance().getApiToken(),
            @Query("user_token") userToken:String = ApiPresenter.getInstance().getUserToken(),
            @Query("from-app") fromApp:String = AppConfig.getApiVersion(),
            @Field("yyyymmdd") yyyymmdd:String,
            @Field("weight") weight: String,
            @Field("fat") fat:String,
            @Field("gthrough") gthrough: String,
            @Field("wtrouble") wtrouble: String,
            @Field("morning_sickness") morningSickness: String,
            @Field("physical_condition") physicalCondition: String
    ): Call<RecordAddBodyEntity>?

    @GET("record/get_body_composition_monitor/{yyyymmdd}")
    fun getBodyCompositionMonitor(
        @Path("yyyymmdd") yyyymmdd:String,
        @Header("X-TELTARIA-TOKEN") token:String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken:String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp:String = AppConfig.getApiVersion()
    ):Call<BodyCompositionMonitorResponse>

    /**
     * addBloodPressures sends all readings in the single blood_pressures field next to mode, so
     * the caller must pack every value into one string before the call. addBodyCompositionMonitor
     * sends thirteen fields, from yyyymmdd and mac_address through subcutaneous_fat_rate, and
     * every one is a required non-null String, so a caller has to supply text for each reading.
     */
    @FormUrlEncoded
    @POST("record/add_blood_pressures")
    fun addBloodPressures(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp: String = AppConfig.getApiVersion(),
        @Field("mode") mode:String,
        @Field("blood_pressures") bloodPressures:String
    ):Call<Unit>?
    
    @FormUrlEncoded
    @POST("record/add_body_composition_monitor")
    fun addBodyCompositionMonitor(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp:String = AppConfig.getApiVersion(),
        @Field("yyyymmdd") yyyymmdd: String,
        @Field("mac_address") macAddress:String,
        @Field("bmi") bmi: String,
        @Field("metabolism") metabolism:String,
        @Field("lean_body_mass") leanBodyMass: String,
        @Field("visceral_fat_level") visceralFatLevel:String,
        @Field("body_water_rate") bodyWaterRate: String,
        @Field("skeletal_muscle_rate") skeletalMuscleRate:String,
        @Field("muscle_mass") muscleMass: String,
        @Field("bone_mass") boneMass:String,
        @Field("protein_rate") proteinRate: String,
        @Field("metabolic_age") metabolicAge:String,
        @Field("subcutaneous_fat_rate") subcutaneousFatRate: String
    ):Call<Unit>?
    /**
     * 体型のデータを保存
     * @param yyyymmdd
     * @param bust
     * @param waist
     * @param hips
     * @param upperArm
     * @param calf
     */
    @FormUrlEncoded
    @POST("record/set_body_shape")
    fun setBodyShape(
            @Header("X-TELTARIA-TOKEN") token:String = ApiPresenter.getInstance().getApiToken(),
            @Query("user_token") userToken:String = ApiPresenter.getInstance().getUserToken(),
            @Query("from-app") fromApp:String = AppConfig.getApiVersion(),
            @Field("yyyymmdd") yyyymmdd:String,
            @Field("bust") bust: String,
            @Field("waist") waist:String,
            @Field("hips") hips: String,
            @Field("upper_arm") upperArm: String,
            @Field("calf") calf: String
    ):Call<Unit>?
}
