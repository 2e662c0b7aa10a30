package jp.co.symetec.teltaria.search.body

import cooperate.health.CooperateAppType
import cooperate.health.CooperateHealthcareData
import app.date.TimeSet
import com.evrerix.teltaria.domain.models.record.SleepData

fun isComplete(data: SleepData): Boolean = hasStartAndEnd(data)

fun anyNeedsSync(list: List<SleepData>): Boolean = hasPendingSleepRecord(list)

fun isSyncedTo(
    data: SleepData,
    healthcareData: CooperateHealthcareData,
): Boolean = existsInHealthConnect(data, healthcareData)

fun hasMemo(data: SleepData): Boolean = hasMemoText(data)

private fun hasStartAndEnd(data: SleepData): Boolean =
    data.startTime != null && data.endTime != null

// Records that already carry text and are unmodified are skipped
private fun hasPendingSleepRecord(list: List<SleepData>): Boolean {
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
    // Only Health Connect data is compared. Other cooperating apps never count as synced.
    if (healthcareData.getCooperateAppType() !== CooperateAppType.HEALTH_CONNECT) {
        return false
    }
    // A match needs both start and end, formatted to the second as yyyyMMddHHmmss, to equal the
    // record's strings exactly.
    return healthcareData.getSleepTimeSetList().any { timeSet: TimeSet ->
        timeSet.formatTime("yyyyMMddHHmmss", timeSet.getStartTime()) == data.startTime &&
            timeSet.formatTime("yyyyMMddHHmmss", timeSet.getEndTime()) == data.endTime
    }
}

/**
 * Null and empty memos both count as no memo.
 */
private fun hasMemoText(data: SleepData): Boolean =
    !data.memo.isNullOrEmpty()
