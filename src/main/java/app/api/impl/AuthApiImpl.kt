package app.api.impl

import app.api.AuthApi
import app.apicache.ApiCache
import retrofit2.Call as ApiCall
import com.evrerix.teltaria.domain.models.api.entity.AgreementCheckEntity
import com.evrerix.teltaria.domain.models.api.entity.AuthLoginEntity

/**
 * Local twin of AuthApi that ApiServiceRouter tries before the remote service. Reads come from the
 * shared ApiCache and are keyed by token and the request arguments. Writes only clear expired
 * entries and return null, so they always go to the remote service.
 */
class AuthApiImpl : AuthApi {
    override fun authSauthLogin_V2(
        from_app: String,
        appuuid: String,
        social_type: String,
        sauth_user: String,
        sauth_pass: String,
        advice_course_version: Int
    ): ApiCall<AuthLoginEntity>? {
        ApiCache().clearExpired()
        return null
    }

    override fun getAgreementCheck(
        token: String,
        user_token: String,
        from_app: String
    ): ApiCall<AgreementCheckEntity> {
        return ApiCache().createCall(
            AgreementCheckEntity::class.java,
            isVolatile = false,
            args = arrayListOf(token, user_token, from_app)
        )
    }

    override fun authDauthLogin_V2(
        from_app: String,
        appuuid: String,
        dateUser: String,
        dateUserPass: String,
        advice_course_version: Int
    ): ApiCall<AuthLoginEntity>? {
        ApiCache().clearExpired()
        return null
    }

    override fun authPauthLogin(
        partner_code: String,
        from_app: String,
        appUuid: String,
        pauth_user: String,
        pauth_pass: String,
        advice_course_version: Int
    ): ApiCall<AuthLoginEntity>? {
        ApiCache().clearExpired()
        return null
    }

    override fun authLogin_V2(
        from_app: String,
        appuuid: String,
        id: String,
        password: String,
        advice_course_version: Int
    ): ApiCall<AuthLoginEntity>? {
        ApiCache().clearExpired()
        return null
    }
}
