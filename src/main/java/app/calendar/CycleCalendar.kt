/*
 * Finds which remotely configured day window contains a given moment and keeps per-day flags in a
 * store taken from AppContainer. CycleDay.findToday walks day indices from zero up to the
 * configured day count, caching one DayEntry per index, and returns the first whose start and end
 * timestamps bracket the calendar, else NoCycleDay. The mark and canMark methods return false for
 * NoCycleDay and otherwise key the store by that day's start timestamp string.
 */
package app.calendar

import app.date.DateUtils
import app.di.AppContainer
import app.remoteconfig.RemoteConfigItem
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CycleCalendar {
    companion object CycleCalendarFormats {
        val datePattern by lazy { "M/d(E)" }

        val timePattern by lazy { "aH:mm" }
    }

    sealed class CycleDay private constructor(private val dayIndex: Int) {
        val labelShort: String
            get() = RemoteConfigItem.NewYearMissionConfig.getBannerImageUrl(dayIndex)
        val labelMedium: String
            get() = RemoteConfigItem.NewYearMissionConfig.getDayEndTimestamp(dayIndex)
        val labelLong: String
            get() = RemoteConfigItem.NewYearMissionConfig.getJoinedEventParamValue(
                dayIndex
            )
        val labelFull: String
            get() = RemoteConfigItem.NewYearMissionConfig.getDayStartTimestamp(dayIndex)

        /**
         * Each access builds a fresh formatter and reparses; an end string whose start does not
         * match yyyyMMddHHmmss makes parse throw ParseException.
         */
        val date: Date
            get() = SimpleDateFormat("yyyyMMddHHmmss").parse(labelMedium)

        val fullDate: Date
            get() = SimpleDateFormat("yyyyMMddHHmmss").parse(labelFull)

        /**
         * The start timestamp string is the key under which the store keeps each day's flags.
         */
        val label: String
            get() = labelFull

        class DayEntry(dayIndex: Int) : CycleDay(dayIndex)

        companion object CycleDayFinder {
            private val dayCache by lazy { HashMap<Int, DayEntry>() }

            private val cycleDayStore = DateUtils()

            // Returns the first day whose start/end window contains the given calendar.
            fun findToday(calendar: Calendar): CycleDay {
                val totalDayCount =
                    RemoteConfigItem.NewYearMissionConfig.getTargetDayCount()

                var dayIndex = 0
                // Example: with a day count of 3 and the calendar inside day 1's window, entries 0
                // and 1 are built and 1 is returned; a count of 0 returns NoCycleDay at once.
                while (dayIndex < totalDayCount) {
                    if (dayIndex !in dayCache) {
                        dayCache[dayIndex] = CycleDay.DayEntry(dayIndex)
                    }
                    val cycleDay = dayCache[dayIndex]!!
                    if (cycleDayStore.isBetween(
                            calendar,
                            cycleDay.labelFull,
                            cycleDay.labelMedium,
                            "yyyyMMddHHmmss"
                        )
                    ) {
                        return cycleDay
                    }
                    dayIndex += 1
                }
                return NoCycleDay
            }
        }

        /**
         * Each method here returns false for this object before reading label, so its index never
         * reaches the store.
         */
        object NoCycleDay : CycleDay(Int.MAX_VALUE)
    }

    private val cycleStore = AppContainer().systemFlags.get()

    /**
     * Only the exact string "1" enables; after clearSavedValue the value is empty, so this returns
     * false.
     */
    fun isEnabled() = "1" == cycleStore.getNewYearCp2020FcmValue()

    fun canMarkPeriodDay(calendar: Calendar): Boolean {
        val cycleDay = CycleDay.findToday(calendar)
        return when (cycleDay) {
            is CycleDay.NoCycleDay -> false
            else -> cycleStore.isNewYearCp2020ShownOn(cycleDay.label)
        }
    }

    fun canMarkFertileDay(calendar: Calendar): Boolean {
        val cycleDay = CycleDay.findToday(calendar)
        return when (cycleDay) {
            is CycleDay.NoCycleDay -> false
            else -> cycleStore.hasNewYearCp2020EntryOn(cycleDay.label)
        }
    }

    fun clearSavedValue() {
        cycleStore.setNewYearCp2020Fcm("")
    }

    fun markPeriodDay(date: Calendar): Boolean {
        val cycleDay = CycleDay.findToday(date)
        return when (cycleDay) {
            is CycleDay.NoCycleDay -> false
            else -> {
                val key = cycleDay.label
                cycleStore.setNewYearCp2020ShownOn(key, true)
                true
            }
        }
    }

    fun markFertileDay(date: Calendar): Boolean {
        val cycleDay = CycleDay.findToday(date)
        return when (cycleDay) {
            is CycleDay.NoCycleDay -> false
            else -> {
                val key = cycleDay.label
                cycleStore.setNewYearCp2020EntryOn(key, true)
                true
            }
        }
    }

    /**
     * Without the key the store is left untouched; a map holding that key with "1" stores "1", so
     * isEnabled then returns true.
     */
    fun applyData(data: Map<String, String>): Boolean {
        val rcConfig = RemoteConfigItem.NewYearMissionConfig

        if (!data.containsKey(rcConfig.getFcmDataKey())) {
            return false
        }
        cycleStore.setNewYearCp2020Fcm(data[rcConfig.getFcmDataKey()] ?: "")
        return true
    }
}
