/*
 * Declares Retrofit endpoints for meal photos: uploading a photo for a date and time, deleting one
 * by id, and requesting an analysis for a photo id. The two analysis versions take the same date,
 * time and photo id path segments and parse into the same MealImageAnaResponse, so callers can
 * switch between them without changing their argument handling. As in the other API interfaces,
 * the token header and the user_token and from-app queries default to the values current when the
 * call is built.
 */
package app.api

import com.evrerix.teltaria.infrastructure.datasource.remote.response.imageana.MealImageAnaResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.record.AddPhotoResponse
import app.config.AppConfig
import app.network3.ApiPresenter
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PhotoApi {

    /**
     * All three fields go into the form body. Here time is an Int, which Retrofit converts to its
     * decimal text, while the analysis endpoints take time as a String path segment, so callers
     * must produce the same text in both places. The data value is percent-encoded like any field,
     * so plus signs or slashes in it reach the server unchanged.
     */
    @FormUrlEncoded
    @POST("record/add_photo")
    fun addPhoto(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp: String = AppConfig.getApiVersion(),
        @Field("yyyymmdd") yyyymmdd: String,
        @Field("time") time: Int,
        @Field("data") data: String
    ): Call<AddPhotoResponse>?

    @FormUrlEncoded
    @POST("record/delete_photo")
    fun deletePhoto(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp: String = AppConfig.getApiVersion(),
        @Field("photoId") photoId: String
    ): Call<Unit>?

    @GET("meal_imgana/analyze_v2/{yyyymmdd}/{time}/{photoId}")
    fun getMealAnalyzeV2(
        @Path("yyyymmdd") yyyymmdd: String,
        @Path("time") time: String,
        @Path("photoId") photoId: String,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp: String = AppConfig.getApiVersion()
    ): Call<MealImageAnaResponse>?

    @GET("meal_imgana/analyze_v3/{yyyymmdd}/{time}/{photoId}")
    fun getMealAnalyzeV3(
        @Path("yyyymmdd") yyyymmdd: String,
        @Path("time") time: String,
        @Path("photoId") photoId: String,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp: String = AppConfig.getApiVersion()
    ): Call<MealImageAnaResponse>?
}
