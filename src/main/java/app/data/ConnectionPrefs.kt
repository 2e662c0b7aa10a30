package app.data

/**
 * All four flags are writable, and the interface sets no relation among them.
 */
interface ConnectionPrefs {
    var isConnected: Boolean
    var isSyncOnWifi: Boolean
    var isRoamingAllowed: Boolean
    var isMobileAllowed: Boolean
}
