/*
 * Implements DailyRecordApi with two cached reads and three writes, and keeps no fields of its
 * own. A read builds its Call through createCall on a newly constructed ApiCache, passing the
 * response class, isVolatile = true and an args list that starts with token. A write constructs
 * its own ApiCache, calls clearExpired and returns null. deviceId and appVersion are accepted by
 * every method but never reach ApiCache.
 */
package app.api.impl

import app.api.DailyRecordApi
import app.apicache.ApiCache
import retrofit2.Call
import com.evrerix.teltaria.infrastructure.datasource.remote.response.record.DeleteWorkResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.record.RecordDailyResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.record.RecordMonthlyResponse

class DailyRecordApiImpl : DailyRecordApi {
    override fun getRecordDaily(
        token: String,
        deviceId: String,
        appVersion: String,
        extra3: String?,
        extra4: String?
    ): Call<RecordDailyResponse> {
        // The nullable extras keep their slots, so a null extra3 with extra4 "x" gives [token,
        // null, "x"] and later values do not shift.
        return ApiCache().createCall(
            RecordDailyResponse::class.java,
            isVolatile = true,
            args = arrayListOf( token, extra3, extra4)
        )
    }

    override fun getRecordMonthly(
        token: String,
        deviceId: String,
        appVersion: String,
        extra3: String?
    ): Call<RecordMonthlyResponse> {
        return ApiCache().createCall(
            RecordMonthlyResponse::class.java,
            isVolatile = true,
            args = arrayListOf( token, extra3)
        )
    }

    override fun deleteWorkV2(
        token: String,
        deviceId: String,
        appVersion: String,
        yyyymmdd: String?,
        type: String?,
        itemId: String?
    ): Call<DeleteWorkResponse>? {
        // Callers get null here, so the declared Call<DeleteWorkResponse>? must be null-checked
        // before enqueue or execute; editWorkV2 and addWorkV2 behave the same way.
        ApiCache().clearExpired()
        return null
    }

    override fun editWorkV2(
        token: String,
        deviceId: String,
        appVersion: String,
        yyyymmdd: String?,
        itemId: String?,
        index: Int,
        amount: String?
    ): Call<Unit>? {
        ApiCache().clearExpired()
        return null
    }

    override fun addWorkV2(
        token: String,
        deviceId: String,
        appVersion: String?,
        yyyymmdd: String?,
        type: String?,
        extra3: String?,
        extra4: Int?,
        extra5: String?
    ): Call<Unit>? {
        ApiCache().clearExpired()
        return null
    }
}
