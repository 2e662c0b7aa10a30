/*
 * Receives a callback from notifyListener once the permission flow is ready.
 */
package beacon2

interface BeaconPermissionListener {
    fun onPermissionsReady()
}
