/*
 * Holds the connection state plus three Boolean flags, each read and written through a getter and
 * setter pair.
 */
package app.data

interface ConnectionPrefs {
    var isConnected: Boolean
    fun isButtonHidden(): Boolean
    fun setButtonHidden(value: Boolean)
    fun isReConnectDenied(): Boolean
    fun setReConnectDeny(value: Boolean)
    fun isHideConnectSleep(): Boolean
    fun setHideConnectSleep(value: Boolean)
}
