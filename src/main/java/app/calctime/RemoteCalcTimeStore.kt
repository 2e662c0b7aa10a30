package app.calctime

import app.data.AppPrefs

/**
 * Keeps the calc time and total under the remote AppPrefs values; the system flags object must be
 * an AppPrefs or each cast throws.
 */
class RemoteCalcTimeStore : CalcTimeStore() {

    val calcTime: String
        get() = (getDatabase().getSystemFlags().get() as AppPrefs).getRemoteCalcTime()

    override fun getStoredTotal(): Long {
        return (getDatabase().getSystemFlags().get() as AppPrefs).getRemoteTotal()
    }

    override fun setStoredCalcTime(value: String) {
        (getDatabase().getSystemFlags().get() as AppPrefs).setRemoteCalcTime(value)
    }

    override fun setStoredTotal(value: Long) {
        (getDatabase().getSystemFlags().get() as AppPrefs).setRemoteTotal(value)
    }
}
