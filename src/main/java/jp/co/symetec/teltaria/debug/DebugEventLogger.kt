/*
 * Turns one analytics event into debug feedback: an optional toast, an entry in the stored event
 * log, and a per-label count. Every switch is read from the developer-menu preferences on each
 * call, so a changed toggle applies from the next event.
 */
package jp.co.symetec.teltaria.debug

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import analytics.AnalyticsEvent
import app.devlog.FirebaseEventLogElement
import app.di.AppContainer
import app.text2.StringConcat
import java.util.Calendar

object DebugEventLogger {

    @JvmStatic
    fun logEvent(context: Context, name: String, bundle: Bundle, userProfiles: Bundle) {
        val developerMenuPreferences = AppContainer.getInstance().developerMenuPreferences.get()
        // The label is the bare name for an empty bundle, otherwise the name plus the bundle's
        // string form; this label is both toasted and counted.
        val text = StringConcat.concat(name, if (bundle.isEmpty) "" else ", $bundle")
        val fetchAbConfigEvent = AnalyticsEvent.AbConfigEvent().bundle!!
        // User profiles are stored only with the event whose name equals the AB config event's
        // name; every other event stores null there.
        val fetchAbConfigBundle = if (name == fetchAbConfigEvent.eventName) {
            userProfiles
        } else null
        val emitEvent = FirebaseEventLogElement(name, bundle, fetchAbConfigBundle, Calendar.getInstance())
        if (developerMenuPreferences.isEventDebugEnabled) {
            // With the filter off every event is toasted; with it on, the saved filter text and
            // flag mask decide.
            val shouldToast = if (developerMenuPreferences.isFirebaseEventToastFilterEnabled) {
                EventFilterFlag.matchesEventLog(
                    eventLog = emitEvent,
                    filterText = developerMenuPreferences.toastFilterText,
                    flags = EventFilterFlag.flagsFromMask(developerMenuPreferences.firebaseToastFilterFlags)
                )
            } else true
            if (shouldToast) {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
            }
        }
        if (developerMenuPreferences.isFirebaseEventLogEnabled) {
            developerMenuPreferences.addEvent(emitEvent)
            val maxCount = 100
            while (developerMenuPreferences.events.size > maxCount) {
                developerMenuPreferences.clearEvents()
            }
        }
        if (developerMenuPreferences.isFirebaseEventCountEnabled) {
            // Counts are keyed by the full label, so the same name with different parameters is
            // counted separately.
            developerMenuPreferences.recordEventCount(text)
        }
    }

    @JvmStatic
    val shouldShowDebugToast: Boolean get() {
        val appFlavor = AppContainer.getInstance().appFlavor.get()
        // True for any non-production flavor, and also for staging even if it reports
        // isProduction.
        return when {
            !appFlavor.isProduction -> true
            appFlavor.isStaging -> true
            else -> false
        }
    }

}
