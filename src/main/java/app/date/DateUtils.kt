/*
 * Date helpers built on DateStamp: the day's bounds in local-time milliseconds, whole-day
 * differences computed in UTC, and inclusive range checks on Calendar values or epoch times.
 */
package app.date

import date.DateFormatter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class DateUtils {

    fun getDayRange(dateStamp: DateStamp): TimeSet {
        val cal = Calendar.getInstance()

        // The end bound is 23:59:59.000 local time, so a time such as 23:59:59.500 falls after it.
        cal.time = SimpleDateFormat("yyyyMMddHHmmss").parse(dateStamp.value + "235959")
        val endTime = cal.timeInMillis
        // Appending "000000" parses the date as 00:00:00 local time of the same day, so both bounds
        // are inclusive.
        val startTime = SimpleDateFormat("yyyyMMddHHmmss").parse(dateStamp.value + "000000").time
        return TimeSet(startTime, endTime)
    }

    fun daysBetween(from: DateStamp, to: DateStamp): Long {
        //一日の単位
        val per_day = 24 * 60 * 60 * 1000
        val sdf = SimpleDateFormat("yyyyMMdd")
        // Parsing both dates in UTC avoids daylight-saving shifts, so the difference is an exact
        // multiple of per_day; e.g. 20240101 to 20240301 gives 60, and the result is negative when
        // to is earlier.
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        // A null parse result becomes 0L, the epoch.
        val dayA = sdf.parse(from.value)?.time ?: 0L
        val dayB = sdf.parse(to.value)?.time ?: 0L
        //日数差を計算
        return (dayB - dayA) / per_day
    }

    companion object DateUtilsCompanion {
        fun today(): DateStamp {
            // Built from DateFormatter's current date in yyyyMMdd form, so the constructor's
            // length check applies.
            return DateStamp(DateFormatter.getTodayFormat("yyyyMMdd"))
        }
    }

    /**
     * source の日時がformatに従ってstart～endの範囲の中にあるかチェック
     * @return true : 範囲内にある false: 範囲内でない or start/end が空
     */
    fun isBetween(source: Calendar, start: String, end: String, format: String): Boolean {
        if (start.isEmpty() || end.isEmpty()) return false
        val sdf = SimpleDateFormat(format)
        val fromDate = sdf.parse(start) ?: return false
        val toDate = sdf.parse(end) ?: return false
        val current = source.time

        // Both ends are inclusive: a source equal to start or to end returns true.
        return if (current < fromDate) false else toDate >= current
    }

    fun isInRange(time: Long, dateStamp: DateStamp): Boolean {
        // Both bounds are inclusive and come from getDayRange, so they use the device's local time
        // zone.
        val rangeSet = getDayRange(dateStamp)
        //to date is always 23:59:59
        return rangeSet.startTime <= time && rangeSet.endTime >= time
    }
}
