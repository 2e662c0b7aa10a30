/*
 * Implements SettingApi with four reads built by createCall on a newly constructed ApiCache and
 * six setters that call clearExpired and return null. Every read's args list starts with token,
 * and only getFeature adds a second element. Since the setters forward nothing, values such as
 * nickname, password or the email addresses never reach ApiCache.
 */
package app.api.impl

import app.api.SettingApi
import app.apicache.ApiCache
import retrofit2.Call
import com.evrerix.teltaria.infrastructure.datasource.remote.response.setting.DeleteEmailResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.setting.GetDorviLixResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.setting.OtherServicesResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.setting.RegisterEmailPreResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.setting.RegisterEmailResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.setting.SettingFeatureResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.setting.SettingProfileResponse

/**
 * Profile, other services and mail magazine reads use isVolatile = true, while the feature read
 * uses false. Every setter clears expired entries and returns null.
 */
class SettingApiImpl : SettingApi {
    override fun getProfile(
        token: String,
        deviceId: String,
        appVersion: String?
    ): Call<SettingProfileResponse> {
        return ApiCache().createCall(
            SettingProfileResponse::class.java,
            isVolatile = true,
            args = arrayListOf( token)
        )
    }

    override fun getFeature(
        token: String,
        deviceId: String,
        appVersion: String?,
        fields: String?
    ): Call<SettingFeatureResponse> {
        // fields is String?, so a null fields still takes the second slot and gives [token, null].
        return ApiCache().createCall(
            SettingFeatureResponse::class.java,
            isVolatile = false,
            args = arrayListOf( token, fields)
        )
    }

    override fun setDorviLix(
        token: String,
        deviceId: String,
        appVersion: String?,
        settings: String?,
        extra4: String?,
        extra5: String?
    ): Call<Unit>? {
        ApiCache().clearExpired()
        return null
    }

    override fun registerEmail(
        regist_code: String,
        token: String,
        deviceId: String,
        appVersion: String?,
        regist_number: String?
    ): Call<RegisterEmailResponse>? {
        // regist_code comes before token in this signature, unlike the other setters, and both it
        // and regist_number are discarded.
        ApiCache().clearExpired()
        return null
    }

    override fun deleteEmail(
        token: String,
        deviceId: String,
        appVersion: String?,
        old_email: String?
    ): Call<DeleteEmailResponse>? {
       // old_email is accepted and ignored; the caller gets null.
       ApiCache().clearExpired()
        return null
    }

    override fun setProfile(
        token: String,
        deviceId: String,
        appVersion: String?,
        nickname: String?,
        gender: String?,
        birthday: String?,
        height: String?,
        extra8: String?,
        extra9: String?
    ): Call<Unit>? {
       // nickname, gender, birthday, height and the two extras are discarded; the caller receives
       // null.
       ApiCache().clearExpired()
        return null
    }

    override fun registerEmailPre(
        token: String,
        deviceId: String,
        appVersion: String?,
        old_email: String?,
        new_email: String?
    ): Call<RegisterEmailPreResponse>? {
        // Both old_email and new_email are discarded, and the declared RegisterEmailPreResponse is
        // never produced.
        ApiCache().clearExpired()
        return null
    }

    override fun editPassword(
        token: String,
        deviceId: String,
        appVersion: String?,
        password: String?
    ): Call<Unit>? {
        // password is accepted and not forwarded; the caller receives null.
        ApiCache().clearExpired()
        return null
    }

    override fun getOtherServices(
        token: String,
        deviceId: String,
        appVersion: String?
    ): Call<OtherServicesResponse> {
        // Token-only args with isVolatile = true, the same shape as getProfile.
        return ApiCache().createCall(
            OtherServicesResponse::class.java,
            isVolatile = true,
            args = arrayListOf( token)
        )
    }

    /**
     * token is String? only in this method, so the args list can be [null].
     */
    override fun getDorviLix(
        token: String?,
        deviceId: String,
        appVersion: String?
    ): Call<GetDorviLixResponse> {
        // The mail magazine read is cached by token only, and setDorviLix does not pass its
        // settings into any key.
        return ApiCache().createCall(
            GetDorviLixResponse::class.java,
            isVolatile = true,
            args = arrayListOf( token)
        )
    }
}
