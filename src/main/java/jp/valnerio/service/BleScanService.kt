/*
 * Runs a background Android service that switches Bluetooth LE beacon scanning on and off in a
 * repeating cycle. onStartCommand gets the shared BbManager and BeaconManager, resets the stored
 * last scan start time to 0, may promote the service to the foreground, and starts a Timer whose
 * ticks call controlBleScanStatus2. Each tick compares the clock with the stored start time to
 * choose between startBleScan2 and stopBleScan2, then asks BeaconManager to tidy its caches and
 * check content. The isRunning and isDestroyed flags are shared between the timer thread and the
 * main thread through the service instance's lock. Scans hand results to a PendingIntent built by
 * BeaconManager.
 */
package jp.valnerio.service

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import beacon.BeaconManager
import app.coordination.BbManager
import app.beacon.LogDatabase
import app.beacon.SdkConfigDao
import app.beacon.UserStatusDao
import app.local.SdkConfig
import app.types.BeaconEvent
import app.types.BeaconTargetFilter
import app.types.LocationPermission
import app.types.ResultCode
import app.http.DebugLog
import app.http.LocalLog
import app.http.PermissionUtil
import java.util.Timer
import java.util.TimerTask

internal class BleScanService : Service() {
    private var scanCallback: ScanCallback? = null
    /**
     * Set by startBleScan2 and cleared by stopBleScan2; each timer tick reads it to pick which of
     * the two may run.
     */
    private var isRunning = false
    /**
     * Set under the instance lock in onDestroy, so a tick already waiting for that lock returns
     * instead of starting a new scan.
     */
    private var isDestroyed = false
    /**
     * After onDestroy cancels this Timer it cannot schedule tasks again.
     */
    private val timer = Timer()

    private lateinit var bbManager: BbManager
    private lateinit var beaconManager: BeaconManager
    private var bluetoothAdapter: BluetoothAdapter? = null

    /**
     * Runs on the Timer's thread and holds the same lock that onDestroy takes, so a tick and
     * teardown never interleave.
     */
    @Synchronized
    private fun controlBleScanStatus2() {
        if (isDestroyed) return
        DebugLog.debug(TAG, "controlBleScanStatus() start")

        val sdkConfig = SdkConfigDao.getInstance().getSdkConfig()
        val userStatus = UserStatusDao.instance.getUserStatus()

        // Both settings are multiplied by 1000 to compare with System.currentTimeMillis, so they
        // are read as seconds.
        val startDelay = sdkConfig.scanDuration * 1000
        val scanInterval = sdkConfig.scanInterval * 1000

        // A scan runs for startDelay ms from its start, then pauses for scanInterval ms
        if (!isRunning && System.currentTimeMillis() - (userStatus.lastScanStartTime + startDelay) > scanInterval) {
            // Example: with scanDuration 10 and scanInterval 20, a scan started at T stops on the
            // first tick after T+10000, and the next start needs now − (T+10000) > 20000, so it
            // comes on the first tick after T+30000.
            LocalLog.writeLog(applicationContext, "startBleScan")
            startBleScan2()
        } else if (isRunning && System.currentTimeMillis() - userStatus.lastScanStartTime > startDelay) {
            // Reached only while a scan is running and more than startDelay ms have passed since
            // it began; otherwise the tick does only the housekeeping below.
            LocalLog.writeLog(applicationContext, "stopBleScan")
            stopBleScan2()
        }

        // These three BeaconManager calls run on every tick, whether or not the scan state
        // changed.
        beaconManager.deleteBeaconCacheIfNeeds()
        beaconManager.deleteWildcardDetectedBeaconInfoIfNeeds()
        beaconManager.checkConditionalContentIfNeeds2()

        DebugLog.debug(TAG, "controlBleScanStatus() end")
    }

    @TargetApi(21)
    private fun createScanCallback(): ScanCallback {
        return object : ScanCallback() {
            override fun onBatchScanResults(results: List<ScanResult>?) {
                super.onBatchScanResults(results)

                DebugLog.debug(TAG, "onBatchScanResults results:$results")
                LocalLog.writeLog(applicationContext, "onBatchScanResults results:$results")

                val beaconManager = this@BleScanService.beaconManager
                // A null batch is only logged.
                if (results != null) {
                    beaconManager.onBeaconsFound2(results)
                }
            }

            override fun onScanResult(callbackType: Int, result: ScanResult?) {
                super.onScanResult(callbackType, result)

                DebugLog.debug(TAG, "onScanResult result:$result")

                LocalLog.writeLog(applicationContext, "onScanResult result:$result")

                if (result != null) {
                    val beaconManager = this@BleScanService.beaconManager
                    val device: BluetoothDevice = result.device
                    val rssi = result.rssi
                    // 0x4c: Apple company identifier (iBeacon)
                    val manufacturerData = result.scanRecord?.getManufacturerSpecificData(0x4c)
                    // Results without manufacturer data under that identifier are dropped, so only
                    // such devices reach onBeaconFound2.
                    if (manufacturerData != null) {
                        beaconManager.onBeaconFound2(device, rssi, manufacturerData)
                    }
                }
            }

            override fun onScanFailed(errorCode: Int) {
                super.onScanFailed(errorCode)

                DebugLog.debug(TAG, "onScanFailed")

                LocalLog.writeLog(applicationContext, "onScanFailed")

                // Maps the ScanCallback error constants to messages; any other code is embedded in
                // the fallback message.
                val errorMessage = when (errorCode) {
                    SCAN_FAILED_ALREADY_STARTED -> "既にBLEスキャンを実行中です"
                    SCAN_FAILED_APPLICATION_REGISTRATION_FAILED -> "BLEスキャンを開始できませんでした"
                    SCAN_FAILED_INTERNAL_ERROR -> "内部エラーが発生しました"
                    SCAN_FAILED_FEATURE_UNSUPPORTED -> "BLEの検索をサポートしていません。"
                    else -> "想定外のエラーが発生しました(エラーコード：$errorCode)"
                }

                DebugLog.debug(TAG, "BLE Scan error : $errorMessage")
                // Stored as a scan error not tied to a target beacon, with the timestamp in whole
                // seconds.
                LogDatabase.getInstance().saveErrorBeaconLog(
                    BeaconTargetFilter.NOT_TARGET_BEACON,
                    BeaconEvent.SCAN_ERROR,
                    System.currentTimeMillis() / 1000,
                    errorMessage
                )
            }
        }
    }

    /**
     * Uses the notification from BbManager as is when it is non-null; otherwise builds one from
     * the intent's extras on the foreground service channel.
     */
    private fun startBbForegroundService2(intent: Intent, notification: Notification?) {
        DebugLog.debug(TAG, "startBbForegroundService() start notification:$notification")

        val notificationManager =
            this.getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // The same id goes to notify and startForeground, so both refer to one notification.
        val notificationId = 100

        val targetNotification = notification ?: run {
            val channel =
                NotificationChannel(sdk.config.SdkConfig.foregroundServiceChannelId, "ValneRio", NotificationManager.IMPORTANCE_LOW)
            // Creating a channel whose id already exists does not add a second channel.
            notificationManager.createNotificationChannel(channel)

            // -1 marks a missing icon resource and 0 a missing color. A missing icon falls back to a
            // platform icon; a missing color keeps the builder's default.
            val smallIcon = intent.getIntExtra("key.bb.notification.res.id", -1)
            val smallIconColor = intent.getIntExtra("key.bb.notification.res.color", 0)
            val groupKey = intent.getStringExtra("key.bb.notification.group.key")

            val builder = NotificationCompat.Builder(applicationContext, sdk.config.SdkConfig.foregroundServiceChannelId)
                .setContentTitle(intent.getStringExtra("key.bb.notification.title"))
                .setContentText(intent.getStringExtra("key.bb.notification.message"))
                .setPriority(NotificationCompat.PRIORITY_MIN)

            // A null or empty group key leaves the notification ungrouped.
            if (groupKey != null && groupKey.isNotEmpty()) {
                builder.setGroup(groupKey)
            }

            if (smallIcon != -1) {
                builder.setSmallIcon(smallIcon)
            } else {
                builder.setSmallIcon(android.R.drawable.stat_sys_data_bluetooth)
            }

            if (smallIconColor != 0) {
                builder.setColor(smallIconColor)
            }

            builder.build()
        }

        notificationManager.notify(notificationId, targetNotification)

        // From Android 10 the overload that takes a service type is used, declaring the service as
        // a location type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(
                notificationId,
                targetNotification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
            )
        } else {
            startForeground(notificationId, targetNotification)
        }

        DebugLog.debug(TAG, "startBbForegroundService() end")
    }

    private fun startBeaconScanTimer() {
        DebugLog.debug(TAG, "startBeaconScanTimer")

        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                controlBleScanStatus2()
            }
        }
        // First tick after 1000 ms, then every 1100 ms on the Timer's thread; this overload is
        // fixed-delay, so a slow tick pushes later ones back.
        timer.schedule(timerTask, 1000, 1100)
    }

    private fun startBleScan2() {
        DebugLog.debug(TAG, "startBleScan() start")

        // When the result is NOT, the error is reported through BbManager and neither isRunning
        // nor the start time changes, so the next tick tries again.
        val locationPermission = PermissionUtil.getLocationPermission(applicationContext)
        when (locationPermission) {
            LocationPermission.NOT -> {
                DebugLog.debug(TAG, "パーミッションエラー (ACCESS_FINE_LOCATION)")
                bbManager.notify(
                    ResultCode.BB_ERROR_PERMISSION_DENIED,
                    "Permission denied (ACCESS_FINE_LOCATION)"
                )

                DebugLog.debug(TAG, "startScan() end")
                return
            }
            else -> {
                // Starts only after monitoring has been started in BbManager and while no scan is
                // marked running.
                if (bbManager.isMonitoringStarted() && !isRunning) {
                    bluetoothAdapter = beaconManager.getBluetoothAdapter()

                    // The scanner is asked to start only when the adapter reports enabled and
                    // STATE_ON.
                    bluetoothAdapter?.let { adapter ->
                        if (adapter.isEnabled && adapter.state == BluetoothAdapter.STATE_ON) {
                            try {
                                val config: SdkConfig =
                                    SdkConfigDao.getInstance().getSdkConfig()

                                val bluetoothLeScanner = adapter.getBluetoothLeScanner()

                                // getBluetoothLeScanner can return null, in which case the safe
                                // call skips startScan. Filters, settings from the configured
                                // bleScanMode and the PendingIntent all come from BeaconManager.
                                bluetoothLeScanner?.startScan(
                                    beaconManager.createScanFilters(),
                                    beaconManager.createScanSettings(config.bleScanMode),
                                    beaconManager.createScanPendingIntent()
                                )
                            } catch (e: Exception) {
                                // Exceptions are printed and swallowed; an exception escaping a
                                // TimerTask would end the Timer's thread and stop all later ticks.
                                e.printStackTrace()
                            }
                        }
                    }

                    // The start time and isRunning are updated whether or not the adapter was on,
                    // so the stop falls due startDelay ms from here.
                    UserStatusDao.instance.updateUserStatus(
                        lastScanStartTime = System.currentTimeMillis()
                    )

                    isRunning = true

                    DebugLog.debug(TAG, "startBleScan() end")
                } else {
                    DebugLog.debug(
                        TAG, "startBleScan() skip. (" +
                                "isEnableScan: " + bbManager.isMonitoringStarted() + " isRunning: " + isRunning + ")"
                    )
                    DebugLog.debug(TAG, "startBleScan() end")
                }
            }
        }
    }

    /**
     * Acts only when isRunning is set; stopScan gets a PendingIntent from createScanPendingIntent
     * to identify the scan to stop.
     */
    private fun stopBleScan2() {
        DebugLog.debug(TAG, "stopBleScan() start")

        if (isRunning) {
            try {
                bluetoothAdapter = beaconManager.getBluetoothAdapter()
                bluetoothAdapter?.let { adapter ->
                    if (adapter.isEnabled && adapter.state == BluetoothAdapter.STATE_ON) {

                        adapter.getBluetoothLeScanner().stopScan(
                            beaconManager.createScanPendingIntent()
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Cleared even when the adapter was off or stopScan threw, so a later tick can start a
            // scan again.
            isRunning = false
        }

        DebugLog.debug(TAG, "stopBleScan() end")
    }

    /**
     * Binding is not supported; the service is driven only through start requests.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        DebugLog.debug(TAG, "onDestroy")

        // Uses the same lock as controlBleScanStatus2, so a running tick completes before the flag
        // is set, the timer is cancelled and any scan is stopped.
        synchronized(this) {
            isDestroyed = true
            timer.cancel()
            stopBleScan2()
        }

        // true removes the foreground notification as well.
        stopForeground(true)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Runs on each start request, so these managers and the callback are fetched again every
        // time.
        bbManager = BbManager.getInstance(applicationContext)
        beaconManager = BeaconManager.getOrCreate(applicationContext)

        bluetoothAdapter = beaconManager.getBluetoothAdapter()

        scanCallback = createScanCallback()

        // A stored start time of 0 normally makes the first tick's start condition true, so
        // scanning begins about 1000 ms after the timer starts.
        UserStatusDao.instance.updateUserStatus(lastScanStartTime = 0L)

        // Only an intent with key.bb.isForeground set to true promotes the service; a null intent,
        // as on a sticky restart, skips it.
        if (intent?.getBooleanExtra("key.bb.isForeground", false) == true) {
            startBbForegroundService2(intent, bbManager.getNotificationOrNull())
        }

        startBeaconScanTimer()

        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand with a null intent.
        return START_STICKY
    }

    companion object {
        private const val TAG = "BleScanService"
    }
}
