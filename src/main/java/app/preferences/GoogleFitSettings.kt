/*
 * Stores Google Fit connection switches in the shared Prefs store behind the ConnectionPrefs
 * interface. Reconnect denial and connection state are written as "1"/"0" strings and read by
 * comparing against "1". Button hiding and sleep hiding are stored as plain booleans and read with
 * false passed as the fallback argument. The keys are fixed private strings, so every instance
 * reads and writes the same entries.
 */
package app.preferences

import app.data.ConnectionPrefs

class GoogleFitSettings : ConnectionPrefs {
    override fun isButtonHidden() = Prefs[buttonHiddenKey, false]
    override fun isReConnectDenied(): Boolean {
        // A missing value or any value other than "1" reads as false.
        val rawValue = Prefs[reConnectDenyKey]
        val flag = "1"
        return flag == rawValue
    }
    override fun setReConnectDeny(value: Boolean) {
        val parseAs = when (value) {
            true -> "1"
            else -> "0"
        }
        Prefs[reConnectDenyKey] = parseAs
    }
    override fun setButtonHidden(value: Boolean) {
        Prefs[buttonHiddenKey] = value
    }
    override var isConnected: Boolean
        get() {
            val rawValue = Prefs[googlefitConnectKey]
            val flag = "1"
            return flag == rawValue
        }
        set(value) {
            val parseAs = when (value) {
                true -> "1"
                else -> "0"
            }
            Prefs[googlefitConnectKey] = parseAs
        }
    override fun isHideConnectSleep() = Prefs[hideConnectSleepKey, false]
    override fun setHideConnectSleep(value: Boolean) {
        Prefs[hideConnectSleepKey] = value
    }

    private val googlefitConnectKey by lazy {
        "googlefit_connect"
    }
    private val reConnectDenyKey by lazy {
        "key_google_fit_ReConnectDeny"
    }
    private val buttonHiddenKey by lazy {
        "googlefit_button_hidden"
    }
    private val hideConnectSleepKey by lazy {
        "key_google_fit_isHideConnectSleep"
    }

    companion object {
    }
}
