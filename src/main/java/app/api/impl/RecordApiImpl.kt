/*
 * Implements RecordApi with a single cache-backed read. getBodyCompositionMonitor asks a new
 * ApiCache for a non-volatile Call keyed on the date and the token. Every other method is a write
 * that ignores its inputs, calls clearExpired on a new ApiCache and returns null. userToken and
 * fromApp never enter an argument list.
 */
package app.api.impl

import app.api.RecordApi
import app.apicache.ApiCache
import retrofit2.Call
import com.evrerix.teltaria.domain.models.api.entity.RecordAddBodyEntity
import com.evrerix.teltaria.infrastructure.datasource.remote.response.record.BodyCompositionMonitorResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.record.RecordAddSleepResponse

/**
 * Local twin of RecordApi that ApiServiceRouter tries before the remote service. Reads come from the
 * shared ApiCache and are keyed by token and the request arguments. Writes only clear expired
 * entries and return null, so they always go to the remote service.
 */
class RecordApiImpl : RecordApi {
    /**
     * startTime, endTime, type and mode are accepted but not read.
     */
    override fun addSleep(
        token: String,
        userToken: String,
        fromApp: String,
        startTime: String,
        endTime: String,
        type: String,
        mode: String
    ): Call<RecordAddSleepResponse>? {
        ApiCache().clearExpired()
        return null
    }

    /**
     * Here yyyymmdd and itemId come before the token, unlike in addSleep, but neither is read.
     */
    override fun editSleep(
        yyyymmdd: String,
        itemId: String,
        token: String,
        userToken: String,
        fromApp: String,
        startTime: String,
        endTime: String,
        type: String,
        mode: String
    ): Call<Unit>? {
        ApiCache().clearExpired()
        return null
    }

    /**
     * The date and item id that pick the sleep entry are ignored, so the call does the same thing
     * for any entry.
     */
    override fun deleteSleep(
        yyyymmdd: String,
        itemId: String,
        token: String,
        userToken: String,
        fromApp: String
    ): Call<Unit>? {
        ApiCache().clearExpired()
        return null
    }

    /**
     * The declared result is an entity class rather than a response class, yet the method always
     * returns null.
     */
    override fun postRecordAddBody(
        token: String,
        userToken: String,
        fromApp: String,
        yyyymmdd: String,
        weight: String,
        fat: String,
        gthrough: String,
        wtrouble: String,
        morningSickness: String,
        physicalCondition: String
    ): Call<RecordAddBodyEntity>? {
        ApiCache().clearExpired()
        return null
    }

    override fun getBodyCompositionMonitor(
        yyyymmdd: String,
        token: String,
        userToken: String,
        fromApp: String
    ): Call<BodyCompositionMonitorResponse> {
        // The date comes before the token in the list, so the same token with two different dates
        // gives two different lists.
        return ApiCache().createCall(
            BodyCompositionMonitorResponse::class.java,
            isVolatile = false,
            args = arrayListOf(yyyymmdd, token)
        )
    }

    /**
     * The bloodPressures string and the mode are not read.
     */
    override fun addBloodPressures(
        token: String,
        userToken: String,
        fromApp: String,
        mode: String,
        bloodPressures: String
    ): Call<Unit>? {
        ApiCache().clearExpired()
        return null
    }

    /**
     * Neither macAddress nor any of the measurement strings is read; only clearExpired runs.
     */
    override fun addBodyCompositionMonitor(
        token: String,
        userToken: String,
        fromApp: String,
        yyyymmdd: String,
        macAddress: String,
        bmi: String,
        metabolism: String,
        leanBodyMass: String,
        visceralFatLevel: String,
        bodyWaterRate: String,
        skeletalMuscleRate: String,
        muscleMass: String,
        boneMass: String,
        proteinRate: String,
        metabolicAge: String,
        subcutaneousFatRate: String
    ): Call<Unit>? {
        ApiCache().clearExpired()
        return null
    }

    /**
     * The five girth measurements for the date are ignored here.
     */
    override fun setBodyShape(
        token: String,
        userToken: String,
        fromApp: String,
        yyyymmdd: String,
        bust: String,
        waist: String,
        hips: String,
        upperArm: String,
        calf: String
    ): Call<Unit>? {
        ApiCache().clearExpired()
        return null
    }
}
