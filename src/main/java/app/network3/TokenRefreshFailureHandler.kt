/*
 * Adapts an error callback: logs, then reports false to resultCallback, ignoring the event's
 * content.
 */
package app.network3

import app.livedata.Event
import com.evrerix.teltaria.domain.models.api.entity.ErrorEntity
import io.Logger

internal class TokenRefreshFailureHandler(private val resultCallback: (Boolean) -> Unit) :
    (Event<ErrorEntity>) -> Unit {
    override fun invoke(it: Event<ErrorEntity>) {
        Logger.logInfo("updateToken : false (error)")
        resultCallback(false)
    }
}
