package app.api.impl

import app.api.GraphApi
import app.apicache.ApiCache
import retrofit2.Call
import com.evrerix.teltaria.infrastructure.datasource.remote.response.graph.BodyShapeDataResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.graph.GraphAllDatasResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.graph.PregnancyGoalZoneResponse

/**
 * Local twin of GraphApi that ApiServiceRouter tries before the remote service. Reads come from the
 * shared ApiCache and are keyed by token and the request arguments. Writes only clear expired
 * entries and return null, so they always go to the remote service.
 */
class GraphApiImpl : GraphApi {
    override fun getPregnancyGoalZone(
        token: String,
        userToken: String,
        fromApp: String
    ): Call<PregnancyGoalZoneResponse> {
        return ApiCache().createCall(
            PregnancyGoalZoneResponse::class.java,
            isVolatile = false,
            args = arrayListOf(token)
        )
    }

    override fun getGraphAllData(
        lastSyncTime: String,
        token: String,
        userToken: String,
        fromApp: String
    ): Call<GraphAllDatasResponse> {
        return ApiCache().createCall(
            GraphAllDatasResponse::class.java,
            isVolatile = false,
            args = arrayListOf(lastSyncTime, token)
        )
    }

    override fun getBodyShapeData(
        lastSyncTime: String,
        token: String,
        userToken: String,
        fromApp: String
    ): Call<BodyShapeDataResponse> {
        return ApiCache().createCall(
            BodyShapeDataResponse::class.java,
            isVolatile = false,
            args = arrayListOf(lastSyncTime, token)
        )
    }
}
