/*
 * Contract for named timers: start (optionally restarting), end with an attribute key, and query
 * whether a timer is running.
 */
package analytics

interface MeasureTimer {
    fun startTracking(eventName: String, restart: Boolean)
    fun endTracking(eventName: String, attributes: String)
    fun isTracking(eventName: String): Boolean
}
