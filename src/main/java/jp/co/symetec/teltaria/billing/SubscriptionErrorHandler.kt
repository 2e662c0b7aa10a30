/*
 * Subscription request failure callback; it only logs, so nothing else changes on error.
 */
package jp.co.symetec.teltaria.billing

import app.livedata.Event
import com.evrerix.teltaria.domain.models.api.entity.ErrorEntity
import io.Logger

internal object SubscriptionErrorHandler {
    fun onSubscriptionError(it: Event<ErrorEntity?>) {
        Logger.d("[billing] error -> subscriptionApi")
    }
}
