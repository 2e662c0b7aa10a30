/*
 * Declares Retrofit endpoints for challenge menus, the challenge list, one challenge's detail,
 * joining a challenge and challenge notifications, plus one call on the tutorial_mission route.
 * Every method is a GET that returns an unexecuted Call, which the caller must then enqueue or
 * execute. Each method sends the same three credentials: the API token as a header, and the user
 * token and from-app version as query parameters. All three default to values read afresh from
 * ApiPresenter and AppConfig on each call.
 */
package app.api

import app.config.AppConfig
import app.network3.ApiPresenter
import com.evrerix.teltaria.domain.models.api.entity.FenteVioEntity
import com.evrerix.teltaria.infrastructure.datasource.remote.response.challenge.ChallengeDetailResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.challenge.ChallengeMenuResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.challenge.ChallengeNotificationsResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.challenge.ChallengesResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The defaults are Kotlin default arguments, so they are filled in only when a Kotlin caller
 * leaves them out; a Java caller must pass every argument. Only getChallengeDetail and
 * participateChallenge take a required value, challenge_id, and it comes first, so it can be
 * passed by position. Retrofit URL-encodes path values that are not marked encoded, so an id of
 * "a/b" becomes challenge/get_detail/a%2Fb rather than adding a path segment. participateChallenge
 * declares Unit as its body type, so its callers have no parsed body to read.
 */
interface ChallengeApi {
    /**
     * チャレンジのメニュー
     */
    @GET("challenge/menus")
    fun getMenus(
            @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
            @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
            @Query("from-app") fromApp: String = AppConfig.getApiVersion()
    ): Call<ChallengeMenuResponse>

    /**
     * チャレンジ一覧を返す
     */
    @GET("challenge/get_challenges")
    fun getChallenges(
            @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
            @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
            @Query("from-app") fromApp: String = AppConfig.getApiVersion()
    ): Call<ChallengesResponse>

    /**
     * 特定チャレンジ詳細
     */
    @GET("challenge/get_detail/{challenge_id}")
    fun getChallengeDetail(
            @Path("challenge_id") challenge_id: String,
            @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
            @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
            @Query("from-app") fromApp: String = AppConfig.getApiVersion()
    ): Call<ChallengeDetailResponse>

    /**
     * チャレンジ参加
     */
    @GET("challenge/participate/{challenge_id}")
    fun participateChallenge(
            @Path("challenge_id") challenge_id: String,
            @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
            @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
            @Query("from-app") fromApp: String = AppConfig.getApiVersion()
    ): Call<Unit>?

    /**
    * 通知の内容のリスト
    */
    @GET("challenge/get_notifications")
    fun getNotifications (
            @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
            @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
            @Query("from-app") fromApp: String = AppConfig.getApiVersion()
    ):Call<ChallengeNotificationsResponse>

    /**
     * This uses the tutorial_mission route rather than challenge, but it carries the same token,
     * user_token and from-app defaults, and its result is parsed as FenteVioEntity.
     */
    @GET("tutorial_mission/get_challenges")
    fun getFenteVio (
            @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
            @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
            @Query("from-app") fromApp: String = AppConfig.getApiVersion()
    ):Call<FenteVioEntity>
}
