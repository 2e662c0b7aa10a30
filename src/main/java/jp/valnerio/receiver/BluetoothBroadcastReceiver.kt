/*
 * Reacts to the system's Bluetooth on/off broadcast by starting or stopping the BeaconManager
 * scan. The new state is taken from the broadcast's EXTRA_STATE. The adapter's own state, its
 * enabled flag and the previous state are read only for the debug log. Transitional states match
 * neither branch and change nothing.
 */
package jp.valnerio.receiver

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.http.DebugLog
import beacon.BeaconManager

/**
 * The Bluetooth's BroadcastReceiver
 * @see BeaconManager
 */
class BluetoothBroadcastReceiver : BroadcastReceiver() {

    companion object {}

    override fun onReceive(context: Context, intent: Intent?) {
        val TAG = "BluetoothBroadcastReceiver"

        DebugLog.debug(TAG, "onReceive() start")

        if(intent == null || context == null) {
            DebugLog.debug(TAG, "onReceive() any vars is null.")
            DebugLog.debug(TAG, "onReceive() end")
            return
        }

        val action = intent.action
        when (action) {
            BluetoothAdapter.ACTION_STATE_CHANGED -> {
                DebugLog.debug(TAG, "onReceive() ACTION_STATE_CHANGED")
                val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                // Without a default adapter the broadcast is ignored entirely, even though its
                // extras could still be read.
                if (mBluetoothAdapter != null) {
                    val ba_state: Int = mBluetoothAdapter.state
                    val ba_isenabled: Boolean = mBluetoothAdapter.isEnabled
                    val ex_state: Int = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)
                    val ex_prev: Int = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, -1)

                    DebugLog.debug(TAG, "state:" + ba_state + "  isEnabled:" + ba_isenabled
                            + "  exstate:" + ex_state + "  exprev:" + ex_prev);

                    // Only STATE_ON and STATE_OFF lead to any action. A missing extra gives -1,
                    // which matches neither.
                    if(ex_state == BluetoothAdapter.STATE_ON) {
                        val bmgr = BeaconManager.getOrCreate(context)
                        // When Bluetooth comes on, scanning restarts through startScanWithConfig.
                        // When it goes off, this receiver calls the same stopScan2 that the scan
                        // receiver uses.
                        bmgr?.startScanWithConfig()
                    }else if(ex_state == BluetoothAdapter.STATE_OFF) {
                        val bmgr = BeaconManager.getOrCreate(context)
                        if( bmgr != null ) {
                            bmgr?.stopScan2()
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
