/*
 * Implements PregnancyLactationApi with one cached read and two writes. getProfile hands [token]
 * and isVolatile = true to createCall on a new ApiCache. setProfile and setCourse call
 * clearExpired and return null, so the profile and course responses they declare are never
 * produced, and callers must check for null.
 */
package app.api.impl

import app.api.PregnancyLactationApi
import app.apicache.ApiCache
import retrofit2.Call
import com.evrerix.teltaria.infrastructure.datasource.remote.response.pregnant.PregnancyLactationCourseResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.pregnant.PregnancyLactationProfileResponse

class PregnancyApiImpl : PregnancyLactationApi {
    override fun getProfile(
        token: String,
        deviceId: String,
        appVersion: String
    ): Call<PregnancyLactationProfileResponse> {
        // isVolatile = true with only token as key, so one key list covers all profile reads
        // per token.
        return ApiCache().createCall(
            PregnancyLactationProfileResponse::class.java,
            isVolatile = true,
            args = arrayListOf( token)
        )
    }

    override fun setProfile(
        token: String,
        deviceId: String,
        appVersion: String,
        extra3: String?,
        extra4: String?,
        extra5: String?,
        extra6: String,
        extra7: String,
        extra8: String,
        extra10: Int?
    ): Call<PregnancyLactationProfileResponse>? {
        // The parameter names go from extra8 straight to extra10, and extra10 is an Int?; like the
        // nullable extras, none of them is used.
        ApiCache().clearExpired()
        return null
    }

    override fun setCourse(
        token: String,
        deviceId: String,
        appVersion: String,
        index: Int,
        extra4: String,
        extra5: String,
        extra6: String,
        extra7: String,
        extra8: String,
        extra9: String,
        extra10: String
    ): Call<PregnancyLactationCourseResponse>? {
        // index is an Int and the seven extras are Strings; none reaches ApiCache.
        ApiCache().clearExpired()
        return null
    }
}
