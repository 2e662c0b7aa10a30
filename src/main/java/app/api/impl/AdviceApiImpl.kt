/*
 * Each read builds a fresh ApiCache and asks it for a non-volatile call typed to the response
 * class, passing the arguments as strings. userToken is received but left out of every key.
 * getMenuNutritionGraph is the one method that returns null after clearing expired entries.
 */
package app.api.impl

import app.api.AdviceApi
import app.apicache.ApiCache
import retrofit2.Call
import com.evrerix.teltaria.infrastructure.datasource.remote.response.advice.AdviceWelcomeResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.advice.CourseAdviceResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.advice.MenuNutritionalValueResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.advice.NutritionalRankingResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.advice.RecommendResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.advice.each.CourseAdviceEachResponse

/**
 * Local twin of AdviceApi that ApiServiceRouter tries before the remote service. Reads come from the
 * shared ApiCache and are keyed by token and the request arguments. Writes only clear expired
 * entries and return null, so they always go to the remote service.
 */
class AdviceApiImpl : AdviceApi {
    /**
     * Keyed by token and app version only. There is no date argument, so the same welcome entry
     * answers on every day.
     */
    override fun getAdviceWelcome(
        token: String,
        userToken: String,
        from_app: String
    ): Call<AdviceWelcomeResponse> {
        return ApiCache().createCall(
            AdviceWelcomeResponse::class.java,
            isVolatile = false,
            args = arrayListOf(token, from_app)
        )
    }

    override fun getRecommends(
        version: Int,
        placement: Int,
        yyyymmdd: String,
        token: String,
        userToken: String,
        from_app: String
    ): Call<RecommendResponse> {
        // The numbers are turned to strings for the key. The order here differs from the course
        // reads: version and placement come first, then the date before token.
        return ApiCache().createCall(
            RecommendResponse::class.java,
            isVolatile = false,
            args = arrayListOf(version.toString(), placement.toString(), yyyymmdd, token, from_app)
        )
    }

    override fun getMenuNutritionGraph(
        adviceCourseVersion: Int,
        token: String,
        userToken: String,
        from_app: String,
        menus: String,
        yyyymmdd: String,
        type: String,
        isIncludedPlan: String
    ): Call<MenuNutritionalValueResponse>? {
        // Although this fetches graph data, it is handled like the writes, so the graph is never
        // served from the cache.
        ApiCache().clearExpired()
        return null
    }

    override fun getCourseAdviceAdvice(
        adviceCourseVersion: Int,
        token: String,
        userToken: String,
        from_app: String,
        yyyymmdd: String,
        type: String
    ): Call<CourseAdviceResponse> {
        // The key is version, token, app version, date, then type, so each course type on each day
        // has its own key.
        return ApiCache().createCall(
            CourseAdviceResponse::class.java,
            isVolatile = false,
            args = arrayListOf(adviceCourseVersion.toString(), token, from_app, yyyymmdd, type)
        )
    }

    override fun getNutritionRanking(
        adviceCourseVersion: Int,
        token: String,
        userToken: String,
        from_app: String,
        yyyymmdd: String,
        nutKey: String
    ): Call<NutritionalRankingResponse> {
        // nutKey takes the place of type in the last key slot, so each nutrient on each date has
        // its own key.
        return ApiCache().createCall(
            NutritionalRankingResponse::class.java,
            isVolatile = false,
            args = arrayListOf(adviceCourseVersion.toString(), token, from_app, yyyymmdd, nutKey)
        )
    }

    override fun getCourseAdviceEach(
        adviceCourseVersion: Int,
        token: String,
        userToken: String,
        from_app: String,
        yyyymmdd: String,
        type: String
    ): Call<CourseAdviceEachResponse> {
        // Same key arguments as getCourseAdviceAdvice, with a different response class passed in.
        return ApiCache().createCall(
            CourseAdviceEachResponse::class.java,
            isVolatile = false,
            args = arrayListOf(adviceCourseVersion.toString(), token, from_app, yyyymmdd, type)
        )
    }
}
