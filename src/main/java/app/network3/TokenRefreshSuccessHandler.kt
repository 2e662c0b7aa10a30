/*
 * Adapts a login success callback: reports true to resultCallback, ignoring the AuthLoginEntity.
 */
package app.network3

import com.evrerix.teltaria.domain.models.api.entity.AuthLoginEntity
import io.Logger

internal class TokenRefreshSuccessHandler(private val resultCallback: (Boolean) -> Unit) :
    (AuthLoginEntity) -> Unit {
    override fun invoke(it: AuthLoginEntity) {
        Logger.logInfo("updateToken : false")
        resultCallback(true)
    }
}
