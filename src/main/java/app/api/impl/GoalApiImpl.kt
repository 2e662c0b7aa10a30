/*
 * Implements GoalApi without building HTTP requests. Each read constructs a new ApiCache and asks
 * it for a Call of the response class, passing a volatility flag and a list of string arguments.
 * Each write constructs a new ApiCache, calls clearExpired and returns null. The class keeps no
 * state of its own, so any link between a write and a later read lies inside ApiCache. Every
 * method accepts userToken and fromApp, but neither ever enters an argument list, so two requests
 * that differ only in them give the same list.
 */
package app.api.impl

import app.api.GoalApi
import app.apicache.ApiCache
import retrofit2.Call
import com.evrerix.teltaria.domain.models.api.entity.SimulatedGoalEntity
import com.evrerix.teltaria.domain.models.api.entity.pfc.setting.MelroTecEntity
import com.evrerix.teltaria.infrastructure.datasource.remote.response.advice.AdviceCourseListResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.goal.AdviceCourseEditResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.goal.RegisteredGoalResponse

/**
 * Local twin of GoalApi that ApiServiceRouter tries before the remote service. Reads come from the
 * shared ApiCache and are keyed by token and the request arguments. Writes only clear expired
 * entries and return null, so they always go to the remote service.
 */
class GoalApiImpl : GoalApi {
    override fun getGoalRegistered(
        adviceCourseVersion: Int,
        token: String,
        userToken: String,
        fromApp: String
    ): Call<RegisteredGoalResponse> {
        // The Int version is turned into text so the list holds only strings, and it comes before
        // the token; version 3 with token "abc" gives ["3", "abc"], and a version change with the
        // same token gives a different list.
        return ApiCache().createCall(
            RegisteredGoalResponse::class.java,
            isVolatile = false,
            args = arrayListOf(adviceCourseVersion.toString(), token)
        )
    }

    override fun getGoalSimulate(
        adviceCourseVersion: Int,
        token: String,
        userToken: String,
        fromApp: String,
        weight: String?,
        physicalLevel: String?,
        weightGoal: String?
    ): Call<SimulatedGoalEntity> {
        // orEmpty turns each null input into an empty string, so the list always has five entries;
        // version 2, token "t", weight null, level "1" and goal "50" give ["2", "t", "", "1",
        // "50"], the same list as an empty weight gives.
        return ApiCache().createCall(
            SimulatedGoalEntity::class.java,
            isVolatile = false,
            args = arrayListOf(adviceCourseVersion.toString(), token, weight.orEmpty(), physicalLevel.orEmpty(), weightGoal.orEmpty())
        )
    }

    override fun postGoalEdit(
        adviceCourseVersion: Int,
        token: String,
        userToken: String,
        fromApp: String,
        adviceCourseVersionField: String,
        adviceCourseId: String?,
        weight: String?,
        physicalLevel: String?,
        weightGoal: String?,
        pace: String?,
        style: String?,
        worry: String?
    ): Call<RegisteredGoalResponse>? {
        // None of the edit fields is read; clearExpired runs, and then the nullable return type
        // lets this write answer null.
        ApiCache().clearExpired()
        return null
    }

    override fun postGoalEditMelroTecApi(
        token: String,
        userToken: String,
        fromApp: String,
        pfcMode: String,
        easyId: String?,
        customCode: String?,
        customVal: String?
    ): Call<Unit>? {
        ApiCache().clearExpired()
        return null
    }

    /**
     * Keyed on the token alone, and the only read in this class with isVolatile set to true.
     */
    override fun getGoalGetMelroTecApi(
        token: String,
        userToken: String,
        fromApp: String
    ): Call<MelroTecEntity> {
        // Volatile: postGoalEditMelroTecApi's clearExpired drops it, so the goal reads back what was saved
        return ApiCache().createCall(
            MelroTecEntity::class.java,
            isVolatile = true,
            args = arrayListOf(token)
        )
    }

    /**
     * Only clearExpired runs; the course id and version field are ignored.
     */
    override fun postEditAdviceCourse(
        adviceCourseVersion: Int,
        token: String,
        userToken: String,
        fromApp: String,
        adviceCourseVersionField: String,
        adviceCourseId: String?
    ): Call<AdviceCourseEditResponse>? {
        ApiCache().clearExpired()
        return null
    }

    override fun getAdviceCourses(
        adviceCourseVersion: Int,
        mode: Int,
        courseType: Int,
        token: String,
        userToken: String,
        fromApp: String
    ): Call<AdviceCourseListResponse> {
        // The three Int selectors become text in the order version, mode, course type, then the
        // token; version 1, mode 2, type 3 and "t" give ["1", "2", "3", "t"], so swapping the mode
        // and type values changes the list.
        return ApiCache().createCall(
            AdviceCourseListResponse::class.java,
            isVolatile = false,
            args = arrayListOf(adviceCourseVersion.toString(), mode.toString(), courseType.toString(), token)
        )
    }

    /**
     * physicalLevel arrives as an Int here but is never read.
     */
    override fun editPhysicalLevel(
        token: String,
        userToken: String,
        fromApp: String,
        physicalLevel: Int
    ): Call<Unit>? {
        ApiCache().clearExpired()
        return null
    }

    /**
     * The Metabolism parameter is not read; only clearExpired runs before the null return.
     */
    override fun editMetabolism(
        token: String,
        userToken: String,
        fromApp: String,
        Metabolism: Int
    ): Call<Unit>? {
        ApiCache().clearExpired()
        return null
    }
}
