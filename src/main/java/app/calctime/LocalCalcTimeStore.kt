package app.calctime

import app.data.AppPrefs

/**
 * Keeps the calc time and total under the all-data AppPrefs values; the system flags object must be
 * an AppPrefs or each cast throws.
 */
class LocalCalcTimeStore : CalcTimeStore() {

    val calcTime: String
        get() = (getDatabase().systemFlags.get() as AppPrefs).getAllDataCalcTimeValue()

    override fun getStoredTotal(): Long {
        return (getDatabase().systemFlags.get() as AppPrefs).getMyGraphAllDataRecordNumValue()
    }

    override fun setStoredCalcTime(value: String) {
        (getDatabase().systemFlags.get() as AppPrefs).setAllDataCalcTime(value)
    }

    override fun setStoredTotal(value: Long) {
        (getDatabase().systemFlags.get() as AppPrefs).setMyGraphAllDataRecordNum(value)
    }
}
