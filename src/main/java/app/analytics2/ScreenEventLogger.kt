/*
 * Sends a screen-view metric through the tracker taken from a newly built AppContainer's
 * userEventLog.
 */
package app.analytics2

import analytics.AnalyticsTracker
import analytics.AppLogger
import app.di.AppContainer

fun logScreenEvent(eventName: String, screenClass: AppLogger) {
    val container = AppContainer()
    val tracker = container.userEventLog.get() as AnalyticsTracker
    tracker.sendMetric(eventName, screenClass)
}
