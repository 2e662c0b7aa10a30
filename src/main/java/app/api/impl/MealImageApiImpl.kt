/*
 * Implements PhotoApi with four methods that all follow one path: construct an ApiCache, call
 * clearExpired and return null, whatever date, time, photo id or image data they are given. No
 * argument reaches ApiCache and no Call is ever produced, so every caller must handle a null
 * result.
 */
package app.api.impl

import app.api.PhotoApi
import app.apicache.ApiCache
import retrofit2.Call
import com.evrerix.teltaria.infrastructure.datasource.remote.response.imageana.MealImageAnaResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.record.AddPhotoResponse

class MealImageApiImpl : PhotoApi {
    override fun getMealAnalyzeV3(
        yyyymmdd: String,
        time: String,
        photoId: String,
        token: String,
        deviceId: String,
        appVersion: String
    ): Call<MealImageAnaResponse>? {
        // getMealAnalyzeV3 and getMealAnalyzeV2 take identical parameters and have identical
        // bodies.
        ApiCache().clearExpired()
        return null
    }

    override fun getMealAnalyzeV2(
        yyyymmdd: String,
        time: String,
        photoId: String,
        token: String,
        deviceId: String,
        appVersion: String
    ): Call<MealImageAnaResponse>? {
        ApiCache().clearExpired()
        return null
    }

    override fun deletePhoto(
        token: String,
        deviceId: String,
        appVersion: String,
        photoId: String
    ): Call<Unit>? {
        ApiCache().clearExpired()
        return null
    }

    override fun addPhoto(
        token: String,
        deviceId: String,
        appVersion: String,
        yyyymmdd: String,
        index: Int,
        data: String
    ): Call<AddPhotoResponse>? {
        ApiCache().clearExpired()
        return null
    }
}
