/*
 * Times named operations in memory and reports each elapsed time to New Relic as a custom event.
 */
package analytics

import com.newrelic.agent.android.NewRelic
import io.Logger
import java.util.Calendar
import java.util.Date
import java.util.HashMap

class NewRelicMeasureTime : MeasureTimer {
    private val startTimes = HashMap<String, Date>()
    override fun startTracking(eventName: String, restart: Boolean) {
        // Without restart, a second start for a running name keeps the earlier start time.
        if (startTimes.containsKey(eventName) && !restart) return
        startTimes[eventName] = Calendar.getInstance().time
    }

    override fun endTracking(eventName: String, attributes: String) {
        startTimes[eventName]?.let {
            // Elapsed time is in milliseconds: a start at 1,000 and an end at 3,500 give 2,500,
            // recorded under the attributes string as the key.
            val x = Calendar.getInstance().time.time - it.time
            NewRelic.recordCustomEvent(
                eventName, mapOf(attributes to x)
            )
            // Removing the entry means a repeated end for the same name falls through to the
            // warning.
            startTimes.remove(eventName)
        } ?: Logger.warn("NewRelicMeasureTime : Attempted to execute 'endTracking', but 'startTracking' has not been previouslyinvoked with the given eventName = $eventName.")
    }

    override fun isTracking(eventName: String): Boolean = startTimes.containsKey(eventName)
}
