/*
 * An immutable pair of epoch-millisecond bounds, with a derived duration and helpers that format
 * the bounds for logging.
 */
package app.date

import io.Logger
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Objects

data class TimeSet(
        val startTime: Long,
        val endTime: Long
) {
    /**
     * Can be negative when endTime precedes startTime; a range from getDayRange without a DST
     * shift gives 86,399,000.
     */
    val duration: Long
        get() = endTime - startTime

    companion object TimeSetCompanion {
        /**
         * A shared zero-to-zero instance, created on the first getInstance call and reused
         * afterward.
         */
        private val factory = lazy { TimeSet(0, 0) }
        fun getInstance() = factory.value
    }

    fun log(message: String) {
        val sdf = SimpleDateFormat("yyyy.MM.dd HH:mm:ss")
        val startDate = Calendar.getInstance()
        startDate.timeInMillis = startTime
        val startStr = sdf.format(startDate.time)
        val endDate = Calendar.getInstance()
        endDate.timeInMillis = endTime
        val endStr = sdf.format(endDate.time)
        Logger.d("$message :$startStr - $endStr")
    }

    fun formatTime(format: String, time: Long): String {
        val sdf = SimpleDateFormat(format)
        val timeLongDate = Calendar.getInstance()
        timeLongDate.timeInMillis = time
        return sdf.format(timeLongDate.time)
    }

    /**
     * Hashes the same two fields the data class compares in equals.
     */
    override fun hashCode(): Int {
        return Objects.hash(startTime, endTime)
    }
}
