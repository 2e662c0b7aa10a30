/*
 * Receives geofence transition broadcasts for GeofenceManager under this receiver's
 * PROCESS_UPDATES action. It forwards the request id of each triggering geofence to onEnter or
 * onExit. Before the event is examined, a manager that no longer reports scanning is told to stop,
 * and the delivery is dropped. Events without a triggering list end without any manager call.
 */
package jp.valnerio.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.http.DebugLog
import com.google.android.gms.location.GeofencingEvent
import geofence.GeofenceManager

/**
 * The Geofencing's BroadcastReceiver
 * @see GeofenceManager
 */
class GeofencingBroadcastReceiver: BroadcastReceiver()  {

    companion object {}

    override fun onReceive(context: Context, intent: Intent?) {
        val TAG = "GeofencingBroadcastReceiver"

        DebugLog.debug(TAG, "onReceive() start")
        if(intent == null || context == null) {
            DebugLog.debug(TAG, "onReceive() any vars is null.")
            DebugLog.debug(TAG, "onReceive() end")
            return
        }

        val action = intent.action
        when (action) {
            "jp.valnerio.receiver.GeofencingBroadcastReceiver.action.PROCESS_UPDATES" -> {
                DebugLog.debug(TAG, "onReceive() update geofence status")
                // fromIntent may return null, which the checks below allow for. The event is
                // parsed before the scanning check but only used after it.
                val geofencingEvent = GeofencingEvent.fromIntent(intent)

                val gmgr = GeofenceManager.getOrCreate(context)

                // stop monitoring if the manager is no longer scanning
                if(!gmgr.isScanning()) {
                    gmgr.stopScan()
                    return
                }

                // A null event or a null triggering list returns here, so the nested null checks
                // below only repeat this test.
                if (geofencingEvent?.triggeringGeofences == null) {
                    return
                }
                if (geofencingEvent != null) {
                    val triggering_geofences = geofencingEvent.triggeringGeofences
                    if (triggering_geofences != null) {
                        for (geofence in triggering_geofences) {
                            // The transition value belongs to the whole event, so every geofence
                            // in one delivery gets the same call. Transition 1 calls onEnter, 2
                            // calls onExit, and any other value is ignored.
                            when(geofencingEvent.geofenceTransition) {
                                1 -> {
                                    DebugLog.debug(TAG, "Geofence Enter: " + geofence.getRequestId())
                                    val gid: String = geofence.getRequestId()
                                    gmgr.onEnter(gid)
                                }
                                2 -> {
                                    DebugLog.debug(TAG, "Geofence Exit: " + geofence.getRequestId())
                                    val gid: String = geofence.getRequestId()
                                    gmgr.onExit(gid)
                                }
                                else -> {
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                DebugLog.debug(TAG, "onReceive() other action.")
            }
        }

        DebugLog.debug(TAG, "onReceive() end")
    }
}
