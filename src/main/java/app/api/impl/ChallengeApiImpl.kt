/*
 * Five reads each ask a fresh ApiCache for a non-volatile call typed to their response class.
 * participateChallenge is the one write. Unlike AdviceApiImpl, most keys hold only the token.
 * userToken and fromApp never enter a key, and challenge_id is added only for the detail read.
 */
package app.api.impl

import app.api.ChallengeApi
import app.apicache.ApiCache
import retrofit2.Call
import com.evrerix.teltaria.domain.models.api.entity.FenteVioEntity
import com.evrerix.teltaria.infrastructure.datasource.remote.response.challenge.ChallengeDetailResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.challenge.ChallengeMenuResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.challenge.ChallengeNotificationsResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.challenge.ChallengesResponse

/**
 * Local twin of ChallengeApi that ApiServiceRouter tries before the remote service. Reads come from the
 * shared ApiCache and are keyed by token and the request arguments. Writes only clear expired
 * entries and return null, so they always go to the remote service.
 */
class ChallengeApiImpl : ChallengeApi {
    override fun getMenus(
        token: String,
        userToken: String,
        fromApp: String
    ): Call<ChallengeMenuResponse> {
        // Keyed by token alone, so a cached menu list is used whatever app version asks for it.
        return ApiCache().createCall(
            ChallengeMenuResponse::class.java,
            isVolatile = false,
            args = arrayListOf(token)
        )
    }

    override fun getChallenges(
        token: String,
        userToken: String,
        fromApp: String
    ): Call<ChallengesResponse> {
        return ApiCache().createCall(
            ChallengesResponse::class.java,
            isVolatile = false,
            args = arrayListOf(token)
        )
    }

    override fun getChallengeDetail(
        challenge_id: String,
        token: String,
        userToken: String,
        fromApp: String
    ): Call<ChallengeDetailResponse> {
        // challenge_id comes first in the key, so each challenge's detail has its own entry under
        // the same token.
        return ApiCache().createCall(
            ChallengeDetailResponse::class.java,
            isVolatile = false,
            args = arrayListOf(challenge_id, token)
        )
    }

    override fun participateChallenge(
        challenge_id: String,
        token: String,
        userToken: String,
        fromApp: String
    ): Call<Unit>? {
        // Participation is never answered locally. The sweep of expired entries is its only local
        // effect.
        ApiCache().clearExpired()
        return null
    }

    override fun getNotifications(
        token: String,
        userToken: String,
        fromApp: String
    ): Call<ChallengeNotificationsResponse> {
        // Keyed by token alone, like the menu and list reads.
        return ApiCache().createCall(
            ChallengeNotificationsResponse::class.java,
            isVolatile = false,
            args = arrayListOf(token)
        )
    }

    override fun getFenteVio(
        token: String,
        userToken: String,
        fromApp: String
    ): Call<FenteVioEntity> {
        // FenteVioEntity is a domain entity rather than a response class, yet it is cached the
        // same way, keyed by token.
        return ApiCache().createCall(
            FenteVioEntity::class.java,
            isVolatile = false,
            args = arrayListOf(token)
        )
    }
}
