package app.calctime

import app.data.AppPrefs

/**
 * Keeps the calc time and total under the local AppPrefs values; the system flags object must be
 * an AppPrefs or each cast throws.
 */
class LocalCalcTimeStore : CalcTimeStore() {

    val calcTime: String
        get() = (getDatabase().getSystemFlags().get() as AppPrefs).getLocalCalcTime()

    override fun getStoredTotal(): Long {
        return (getDatabase().getSystemFlags().get() as AppPrefs).getLocalTotal()
    }

    override fun setStoredCalcTime(value: String) {
        (getDatabase().getSystemFlags().get() as AppPrefs).setLocalCalcTime(value)
    }

    override fun setStoredTotal(value: Long) {
        (getDatabase().getSystemFlags().get() as AppPrefs).setLocalTotal(value)
    }
}
