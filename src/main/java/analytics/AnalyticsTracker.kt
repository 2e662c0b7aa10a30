/*
 * Contract for an analytics backend: log named events, set the user's plan tier, send metrics,
 * flush, and toggle tracking.
 */
package analytics

import android.os.Bundle
import app.subscription.PlanTier

interface AnalyticsTracker {
    fun logEvent2(eventName: String, params: Bundle?)
    fun setUser(tier: PlanTier)
    fun sendMetric(eventName: String, params: AppLogger)
    fun flush()
    fun track(event: AnalyticsEvent)
    fun setEnabled(enabled: Boolean)
}
