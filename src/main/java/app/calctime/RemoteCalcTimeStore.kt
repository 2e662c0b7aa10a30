package app.calctime

import app.data.AppPrefs

/**
 * Keeps the calc time and total under the medical-data AppPrefs values; the system flags object must be
 * an AppPrefs or each cast throws.
 */
class RemoteCalcTimeStore : CalcTimeStore() {

    val calcTime: String
        get() = (getDatabase().systemFlags.get() as AppPrefs).getMedicalDataCalcTimeValue()

    override fun getStoredTotal(): Long {
        return (getDatabase().systemFlags.get() as AppPrefs).getMyPressureDailyDataRecordNumValue()
    }

    override fun setStoredCalcTime(value: String) {
        (getDatabase().systemFlags.get() as AppPrefs).setMedicalDataCalcTime(value)
    }

    override fun setStoredTotal(value: Long) {
        (getDatabase().systemFlags.get() as AppPrefs).setMyPressureDailyDataRecordNum(value)
    }
}
