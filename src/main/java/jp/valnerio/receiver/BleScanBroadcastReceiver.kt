/*
 * Handles the scan-result broadcasts that the system delivers for a BLE scan started through
 * BeaconManager, recognised by this receiver's own PROCESS_UPDATES action. Each delivery first
 * checks that the manager still reports that it is scanning, and then branches. An error code is
 * logged and stored through LogDatabase, while a result list is handed to onBeaconsFound2. After
 * any non-null list, empty or not, the manager is asked in turn to prune its beacon cache, prune
 * wildcard detections and re-check conditional content.
 */
package jp.valnerio.receiver

import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.beacon.LogDatabase
import app.http.DebugLog
import app.http.LocalLog
import app.types.BeaconEvent
import app.types.BeaconTargetFilter
import beacon.BeaconManager

/**
 * The BLE Scan's BroadcastReceiver.
 * @see BeaconManager
 */
class BleScanBroadcastReceiver : BroadcastReceiver() {

    companion object {}

    override fun onReceive(context: Context, intent: Intent?) {
        val TAG = "BleScanBroadcastReceiver"

        DebugLog.debug(TAG, "BleScanBroadcastReceiver onReceive() start")

        if(intent == null || context == null) {
            DebugLog.debug(TAG, "onReceive() any vars is null.")
            DebugLog.debug(TAG, "onReceive() end")
            return
        }

        val action = intent.action
        when (action) {
            "jp.valnerio.receiver.BleScanBroadcastReceiver.action.PROCESS_UPDATES" -> {
                // The manager is fetched again on each delivery, because the receiver keeps no
                // state between broadcasts.
                val bmgr = BeaconManager.getOrCreate(context)

                // stop scanning if the manager is no longer running
                if(!bmgr.isScanning) {
                    // A delivery that arrives while the manager is not scanning is answered with
                    // stopScan2 instead of being processed, and nothing in the intent is read.
                    bmgr.stopScan2()
                    return
                }

                //check the error or not
                val err = intent.getIntExtra(BluetoothLeScanner.EXTRA_ERROR_CODE, -1)

                // -1 is the default returned when the intent carries no error extra, so only
                // deliveries with an explicit error code take this branch.
                if( err != -1) {
                    DebugLog.debug(TAG, "BLE Scan error : " + err)

                    val err_message: String

                    // Each of the four known ScanCallback failure codes maps to a fixed message.
                    // Any other code falls to else, which appends the raw code number to its
                    // message.
                    when (err) {
                        ScanCallback.SCAN_FAILED_ALREADY_STARTED -> {
                            err_message = "既にBLEスキャンを実行中です"
                        }
                        ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED -> {
                            err_message = "BLEスキャンを開始できませんでした"
                        }
                        ScanCallback.SCAN_FAILED_INTERNAL_ERROR -> {
                            err_message = "内部エラーが発生しました"
                        }
                        ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED -> {
                            err_message = "BLEの検索をサポートしていません。"
                        }
                        else -> {
                            err_message = "想定外のエラーが発生しました(エラーコード：" + err + ")"
                        }
                    }
                    DebugLog.debug(TAG, "BLE Scan error : " + err_message)

                    //BEACON LOG
                    val lgdb = LogDatabase.getInstance()
                    // The error is recorded as a non-target SCAN_ERROR entry stamped in whole
                    // seconds, so 12345678 ms becomes 12345 s by integer division. Returning
                    // afterwards skips the cache and content upkeep below.
                    lgdb.saveErrorBeaconLog(
                        BeaconTargetFilter.NOT_TARGET_BEACON,
                        BeaconEvent.SCAN_ERROR,
                        System.currentTimeMillis() / 1000,
                        err_message
                    )
                    return
                }


                //get scan result
                val scanResult = intent.getParcelableArrayListExtra<ScanResult>(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT)

                // A delivery with no result list returns before the upkeep calls, whereas an empty
                // list still reaches them.
                if (scanResult == null) {
                    DebugLog.debug(TAG, "ScanResult is null.")
                    DebugLog.debug(TAG, "onReceive() end")
                    return
                }

                LocalLog.writeLog(context, "ScanResult: ${scanResult.size}")

                if( scanResult.size == 0 ) {
                    DebugLog.debug(TAG, "ScanResult is empty.")
                }else {
                    bmgr.onBeaconsFound2(scanResult)
                }

                // These calls run after onBeaconsFound2, in this order, and also when the list is
                // empty. So every delivery with a non-null list drives this upkeep, even when no
                // beacons were seen.
                bmgr.deleteBeaconCacheIfNeeds()
                bmgr.deleteWildcardDetectedBeaconInfoIfNeeds()
                bmgr.checkConditionalContentIfNeeds2()
            }
            else -> {
                DebugLog.debug(TAG, "onReceive() other action.")
            }
        }

        DebugLog.debug(TAG, "onReceive() end")
    }

}
