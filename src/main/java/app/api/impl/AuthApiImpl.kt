package app.api.impl

import app.api.AuthApi
import app.apicache.ApiCache
import retrofit2.Call
import com.evrerix.teltaria.domain.models.api.entity.AgreementCheckEntity
import com.evrerix.teltaria.domain.models.api.entity.AuthLoginEntity

/**
 * Local twin of AuthApi that ApiServiceRouter tries before the remote service. Reads come from the
 * shared ApiCache and are keyed by token and the request arguments. Writes only clear expired
 * entries and return null, so they always go to the remote service. A login clears expired entries
 * and gives a volatile call that only holds the answer: the login call classes need a call from
 * each twin, and the login itself always reaches the remote service.
 */
class AuthApiImpl : AuthApi {
    override fun authSauthLogin_V2(
        from_app: String,
        appuuid: String,
        social_type: String,
        sauth_user: String,
        sauth_pass: String,
        advice_course_version: Int
    ): Call<AuthLoginEntity>? {
        ApiCache().clearExpired()
        return login(from_app, appuuid, social_type, sauth_user, sauth_pass)
    }

    override fun getAgreementCheck(
        token: String,
        user_token: String,
        from_app: String
    ): Call<AgreementCheckEntity> {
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
    ): Call<AuthLoginEntity>? {
        ApiCache().clearExpired()
        return login(from_app, appuuid, dateUser, dateUserPass)
    }

    override fun authPauthLogin(
        partner_code: String,
        from_app: String,
        appUuid: String,
        pauth_user: String,
        pauth_pass: String,
        advice_course_version: Int
    ): Call<AuthLoginEntity>? {
        ApiCache().clearExpired()
        return login(partner_code, from_app, appUuid, pauth_user, pauth_pass)
    }

    override fun authLogin_V2(
        from_app: String,
        appuuid: String,
        id: String,
        password: String,
        advice_course_version: Int
    ): Call<AuthLoginEntity>? {
        ApiCache().clearExpired()
        return login(from_app, appuuid, id, password)
    }

    private fun login(vararg args: String): Call<AuthLoginEntity> =
        ApiCache().createCall(AuthLoginEntity::class.java, isVolatile = true, args = arrayListOf(*args))
}
