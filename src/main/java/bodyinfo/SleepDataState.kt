package bodyinfo

import com.evrerix.teltaria.domain.models.record.SleepData

/**
 * What the sleep list shows: the day's sleep records, whether Health Connect is there (the list
 * then adds its description row) and whether the records came from it.
 */
data class SleepDataState(
    val sleepList: List<SleepData>?,
    val isHealthConnectEnabled: Boolean,
    val isHealthConnectEnabledData: Boolean,
) {
    fun get(): List<SleepData>? = sleepList

    fun hasHealthcareItem(): Boolean = isHealthConnectEnabled

    fun isDataSourceConnected(): Boolean = isHealthConnectEnabledData
}
