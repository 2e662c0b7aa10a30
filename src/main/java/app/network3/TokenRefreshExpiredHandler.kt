/*
 * Adapts a no-argument callback: logs, then reports false to resultCallback.
 */
package app.network3

import io.Logger

internal class TokenRefreshExpiredHandler(private val resultCallback: (Boolean) -> Unit) :
    () -> Unit {
    override fun invoke() {
        Logger.logInfo("updateToken : false (expire)")
        resultCallback(false)
    }
}
