package analytics

import app.analytics2.logScreenEvent
import app.di.AppContainer

/**
 * Page views from screens that report them both as a tracked event and as a screen view.
 */
object Analytics {
    fun trackPageView(name: String) {
        AppContainer.getInstance().userEventLog.get().track(AnalyticsEvent.TrackedEvent(name))
    }

    fun logPageView(screenName: String, screenClass: AppLogger) = logScreenEvent(screenName, screenClass)
}
