/*
 * Process-wide stopwatch map keyed by name: start records the current time in milliseconds,
 * getStart and getElapsed read it, stop removes it, and unknown keys give -1 or false.
 */
package app.timing

import java.util.HashMap

object StartTimeRegistry {
    private val startTimes = HashMap<String, Long>()

    @JvmStatic
    fun start(instance: String) {
        // Calling start again on a running key overwrites its time, restarting that stopwatch.
        startTimes[instance] = System.currentTimeMillis()
    }

    @JvmStatic
    fun getStart(instance: String): Long {
        return startTimes[instance] ?: -1
    }

    @JvmStatic
    fun stop(instance: String): Boolean {
        if (startTimes[instance] != null) {
            startTimes.remove(instance);
            return true
        }
        return false;
    }

    @JvmStatic
    fun getElapsed(instance: String): Long {
        val startTime = startTimes[instance]

        if (startTime != null) {
            return System.currentTimeMillis() - startTime
        }

        return -1
    }

}
