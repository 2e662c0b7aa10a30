/*
 * Picks sleep periods for a calendar day using the injected DateUtils. getEntryWithOffset builds a
 * window that opens six hours before the day's start. findBestEntry keeps only sleep entries whose
 * end time DateUtils places on that day, and returns the longest of them.
 */
package app.health.sync

import app.date.DateStamp
import app.date.DateUtils
import app.date.TimeSet
import cooperate.health.FitData
import java.util.concurrent.TimeUnit

class FitDataSelector(private val dateSpecification: DateUtils) {
    fun getEntryWithOffset(dateStamp: DateStamp): TimeSet {
        // Six hours is 21,600,000 ms, so a day starting at S yields a window from S − 21,600,000
        // to the day's end.
        val leading = TimeUnit.HOURS.toMillis(6)
        val day = dateSpecification.getDayRange(dateStamp)
        return TimeSet(day.startTime - leading, day.endTime)
    }

    fun findBestEntry(dateStamp: DateStamp, fitData: FitData): TimeSet? {
        val candidates = filterByDate(dateStamp, fitData.sleepTimeSetList)
        var best: TimeSet? = null
        for (candidate in candidates) {
            val current = best
            // The strict comparison keeps the earliest entry when durations tie. An empty
            // candidate list leaves best null.
            if (current == null || current.duration < candidate.duration) {
                best = candidate
            }
        }
        return best
    }

    private fun filterByDate(date: DateStamp, entries: List<TimeSet>): List<TimeSet> {
        val filtered = ArrayList<TimeSet>()
        for (entry in entries) {
            // Only the end time decides membership, so a sleep that began the previous evening
            // still belongs to the day it ended.
            if (dateSpecification.isInRange(entry.endTime, date)) {
                filtered.add(entry)
            }
        }
        return filtered
    }
}
