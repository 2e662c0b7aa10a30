/*
 * Declares Retrofit endpoints that fetch graph data as Call objects, and nothing is sent until a
 * caller runs execute or enqueue. Each method takes its token header and its user_token and
 * from-app queries from default arguments that Kotlin evaluates on every call, reading the
 * ApiPresenter singleton and AppConfig, so the current tokens go out without the caller passing
 * them.
 */
package app.api

import com.evrerix.teltaria.infrastructure.datasource.remote.response.graph.BodyShapeDataResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.graph.GraphAllDatasResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.graph.PregnancyGoalZoneResponse
import app.config.AppConfig
import app.network3.ApiPresenter
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface GraphApi {
    @GET("graph/pregnancy_goal_zone")
    fun getPregnancyGoalZone(
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp: String = AppConfig.getApiVersion()
    ): Call<PregnancyGoalZoneResponse>

    /**
     * The required path argument comes first, so callers can pass it by position and leave the
     * defaulted header and queries in effect. Retrofit percent-encodes the value into a single URL
     * segment, so spaces or slashes in a sync time cannot split the path.
     */
    @GET("graph/all_datas/{last_sync_time}")
    fun getGraphAllData(
        @Path("last_sync_time") lastSyncTime: String,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp: String = AppConfig.getApiVersion()
    ): Call<GraphAllDatasResponse>

    @GET("graph/body_shape_datas/{last_sync_time}")
    fun getBodyShapeData(
        @Path("last_sync_time") lastSyncTime: String,
        @Header("X-TELTARIA-TOKEN") token: String = ApiPresenter.getInstance().getApiToken(),
        @Query("user_token") userToken: String = ApiPresenter.getInstance().getUserToken(),
        @Query("from-app") fromApp: String = AppConfig.getApiVersion()
    ): Call<BodyShapeDataResponse>
}
