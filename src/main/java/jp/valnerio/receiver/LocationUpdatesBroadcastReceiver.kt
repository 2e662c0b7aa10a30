/*
 * Receives fused location updates for BeaconLocationManager under this receiver's PROCESS_UPDATES
 * action. A delivery that arrives while the manager is not requesting turns into a call to
 * stopRequestLocation2. Otherwise, the latest location from the result is passed to
 * onUpdateLocation2.
 */
package jp.valnerio.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import app.beacon.location.BeaconLocationManager
import app.http.DebugLog
import com.google.android.gms.location.LocationResult

/**
 * The Location Update's BroadcastReceiver
 * @see BeaconLocationManager
 */
class LocationUpdatesBroadcastReceiver : BroadcastReceiver() {

    companion object {}

    override fun onReceive(context: Context, intent: Intent?) {
        val TAG = "LUBroadcastReceiver"

        DebugLog.debug(TAG, "onReceive() start")

        if(intent == null || context == null) {
            DebugLog.debug(TAG, "onReceive() any vars is null.")
            DebugLog.debug(TAG, "onReceive() end")
            return
        }

        val action = intent.action
        when (action) {
            "jp.valnerio.receiver.LocationUpdatesBroadcastReceiver.action.PROCESS_UPDATES" -> {
                DebugLog.debug(TAG, "onReceive() update location.")
                val mgr = BeaconLocationManager.get(context)

                // stop location updates if no longer requesting
                if(!mgr.isRequesting()) {
                    // This check runs before the result is read, so updates that arrive after
                    // requesting has ended are never forwarded.
                    mgr.stopRequestLocation2()
                    return
                }

                // extractResult gives null when the intent holds no LocationResult. Only
                // lastLocation is forwarded, so earlier locations batched in the same result are
                // dropped.
                val result = LocationResult.extractResult(intent)
                if (result != null && result.lastLocation != null) {
                    val location: Location = result.lastLocation!!
                    mgr.onUpdateLocation2(location)
                }
            }
            else -> {
                DebugLog.debug(TAG, "onReceive() other action.")
            }
        }

        DebugLog.debug(TAG, "onReceive() end")
    }
}
