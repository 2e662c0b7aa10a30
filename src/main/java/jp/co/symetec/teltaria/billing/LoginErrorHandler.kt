/*
 * Login failure callback; it only logs and leaves the retry flag untouched.
 */
package jp.co.symetec.teltaria.billing

import app.livedata.Event
import com.evrerix.teltaria.domain.models.api.entity.ErrorEntity
import io.Logger

internal object LoginErrorHandler {
    fun onLoginError(it: Event<ErrorEntity?>) {
        Logger.d("[billing] error -> loginApi")
    }
}
