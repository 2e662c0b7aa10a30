/*
 * Extension functions on sleep records that delegate to private helpers to test whether a record
 * has both times, whether a list still has records to sync, and whether a record matches a Health
 * Connect sleep interval.
 */
package jp.co.symetec.teltaria.search.body

import cooperate.health.CooperateAppType
import cooperate.health.CooperateHealthcareData
import app.date.TimeSet
import com.evrerix.teltaria.domain.models.record.SleepData

fun SleepData.isComplete(): Boolean = hasStartAndEnd(this)

fun List<SleepData>.anyNeedsSync(): Boolean = hasPendingSleepRecord(this)

fun SleepData.isSyncedTo(
    healthcareData: CooperateHealthcareData,
): Boolean = existsInHealthConnect(this, healthcareData)

fun SleepData.hasMemo(): Boolean = hasMemoText(this)

/**
 * Both times must be non-null; either one missing makes the record incomplete.
 */
private fun hasStartAndEnd(data: SleepData): Boolean =
    data.startTime != null && data.endTime != null

// Records that already carry text and are unmodified are skipped
private fun hasPendingSleepRecord(list: List<SleepData>): Boolean {
    // Returns on the first match: a list [id "", both times set] gives true, and [id "5",
    // unmodified] gives false.
    for (i in list.indices) {
        if (!hasMemoText(list[i]) || list[i].modified) {
            if (hasStartAndEnd(list[i])) {
                return true
            }
        }
    }
    return false
}

private fun existsInHealthConnect(
    data: SleepData,
    healthcareData: CooperateHealthcareData,
): Boolean {
    // Any app type other than HEALTH_CONNECT returns false before any times are compared.
    if (healthcareData.cooperateAppType !== CooperateAppType.HEALTH_CONNECT) {
        return false
    }
    // Each interval is formatted as yyyyMMddHHmmss and compared as strings, and both start and end
    // must match the same interval.
    return healthcareData.sleepTimeSetList.any { timeSet: TimeSet ->
        timeSet.formatTime("yyyyMMddHHmmss", timeSet.startTime) == data.startTime &&
            timeSet.formatTime("yyyyMMddHHmmss", timeSet.endTime) == data.endTime
    }
}

/**
 * A record with a server id is saved; null and empty ids both count as not saved.
 */
private fun hasMemoText(data: SleepData): Boolean =
    !data.id.isNullOrEmpty()
