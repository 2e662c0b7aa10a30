/*
 * Requests fused location updates that are delivered as broadcasts to
 * LocationUpdatesBroadcastReceiver, and handles each fix it is given. For each fix it stores the
 * user status, may queue a beacon-list refresh through BbManager, updates geofence region state,
 * passes the fix to the BbManager listener and writes a rate-limited location log. Its state is
 * the requesting flag, the last built LocationRequest and a last-log time kept in preferences.
 * startRequestLocation2 must run before restartRequestLocation2 can do anything, because restart
 * acts only once a request has been built.
 */
package app.beacon.location

import app.beacon.GeoDao
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.location.Location
import androidx.preference.PreferenceManager
import app.beacon.BbSettingsDao
import app.beacon.LogDatabase
import app.beacon.SdkConfigDao
import app.beacon.UserStatusDao
import app.coordination.BbManager
import app.http.DebugLog
import app.http.LibraryUtil
import app.http.PermissionUtil
import app.prefs.PrefLongDelegate
import app.types.LocationPermission
import app.types.ResultCode
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import geofence.GeofenceManager
import jp.valnerio.receiver.LocationUpdatesBroadcastReceiver

/**
 * The constructor is private, so the one instance is obtained through Factory.get.
 */
class BeaconLocationManager private constructor(private val context: Context) {

    /**
     * Stays null until startRequestLocation2 gets past the permission check;
     * restartRequestLocation2 compares its settings against the current SDK config.
     */
    private var locationRequest: LocationRequest? = null
    /**
     * Set before updates are requested and cleared in stopRequestLocation2, so a second start call
     * returns early instead of registering again.
     */
    private var requesting = false
    private var locationClient: FusedLocationProviderClient = createFusedLocationClient()
    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * Persisted, so the log rate limit holds across restarts; the default 0 makes the first check
     * pass. A log is written only when (now - this) / 1000 >= locationLogInterval seconds, e.g.
     * interval 300: 299 s after the last log it skips, at 300 s it writes. Logging also stops
     * early when there are no beacons and shared beacons are not detected, when disableBehaviorLog
     * is set, or when lastLat and lastLon are both -1.0.
     */
    private var lastLogRegisterTimeMillis by PrefLongDelegate(
        prefs,
        // Preferenceのキー
        KEY_LAST_LOG_REGISTER_TIME,
        // 初期値
        0,
    )
    /**
     * Used to queue beacon monitoring, report permission errors and reach the location listener.
     */
    private val valneRio = BbManager.getInstance(context)

    /**
     * LocationUpdatesBroadcastReceiver用のIntent作成
     */
    private fun createLocationPendingIntent(): PendingIntent {
        // Start and stop each build this intent again; the explicit receiver, the fixed action and
        // request code 0 make them match, so removeLocationUpdates finds the registration made by
        // requestLocationUpdates.
        val intent = Intent(context, LocationUpdatesBroadcastReceiver::class.java)
        intent.action = "jp.valnerio.receiver.LocationUpdatesBroadcastReceiver.action.PROCESS_UPDATES"
        // FLAG_MUTABLE lets the system add the location result to the intent; FLAG_UPDATE_CURRENT
        // reuses an existing matching PendingIntent.
        return PendingIntent.getBroadcast(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
    }

    /**
     * FusedLocationProviderClient 取得
     */
    private fun createFusedLocationClient(): FusedLocationProviderClient {
        return LocationServices.getFusedLocationProviderClient(context)
    }

    /**
     * LocationRequest 作成
     */
    private fun createLocationRequest(): LocationRequest {
        val sdkConfig = SdkConfigDao.getInstance().getSdkConfig()
        // Interval, priority, fastest interval and minimum distance all come from the SDK config;
        // restartRequestLocation2 compares the same four values.
        return LocationRequest.Builder(sdkConfig.locationIntervalMillis)
            .setPriority(sdkConfig.locationPriority)
            .setMinUpdateIntervalMillis(sdkConfig.locationFastestIntervalMillis)
            .setMinUpdateDistanceMeters(sdkConfig.locationMinUpdateDistanceMeters.toFloat())
            .build()
    }

    /**
     * 位置情報ログを登録
     */
    private fun registerLocationLogsIfNeeded() {
        // ログ
        DebugLog.debug(TAG, "registerLocationLogsIfNeeds() start")
        // 位置情報
        val userStatus = UserStatusDao.instance.getUserStatus()
        // Configuration
        val configurationSettings = SdkConfigDao.getInstance().getSdkConfig()
        // BB各種設定値
        val bbSettings = BbSettingsDao.instance.getBbSettings()
        // ビーコン数が０以下の場合は終了
        if (GeoDao.getInstance().countBeacons() <= 0 && !configurationSettings.detectSharedBeacon) {
            // ログ
            DebugLog.debug(TAG, "registerLocationLogsIfNeeds() end")
            // 処理終了
            return
        }
        // ログ非表示フラグが立っている場合は終了
        if (configurationSettings.disableBehaviorLog) {
            // ログ
            DebugLog.debug(TAG, "registerLocationLogsIfNeeds() end")
            // 処理終了
            return
        }
        // 前回登録から登録間隔以上経過した場合
        if (((System.currentTimeMillis() - lastLogRegisterTimeMillis) / 1000) >= configurationSettings.locationLogInterval) {
            // 位置情報が取得できていない場合は終了
            if (userStatus.lastLat == -1.0 && userStatus.lastLon == -1.0) {
                // ログ
                DebugLog.debug(TAG, "registerLocationLogsIfNeeds() end")
                // 処理終了
                return
            }
            // 位置情報ログを登録
            LogDatabase.getInstance().saveLocationLog(
                userStatus.lastLat,
                userStatus.lastLon,
                userStatus.lastAlt,
                userStatus.lastAccuracy,
                userStatus.lastVerticalAccuracy,
                userStatus.locationTime / 1000,
                System.currentTimeMillis() / 1000,
                ""
            )
            // 登録時間更新
            lastLogRegisterTimeMillis = System.currentTimeMillis()
        }
        // ログ
        DebugLog.debug(TAG, "registerLocationLogsIfNeeds() end")
    }

    /**
     * リクエスト中かどうか取得
     */
    fun isRequesting(): Boolean {
        return this.requesting
    }

    /**
     * 位置情報更新処理
     */
    fun onUpdateLocation2(location: Location) {
        // ログ
        DebugLog.debug(TAG, "onUpdateLocation() start")
        // 位置情報
        val userStatus = UserStatusDao.instance.getUserStatus()
        // Configuration
        val configurationSettings = SdkConfigDao.getInstance().getSdkConfig()
        // BB各種設定値
        val bbSettings = BbSettingsDao.instance.getBbSettings()
        // 位置情報更新
        UserStatusDao.instance.updateUserStatus(location = location)
        // 1個目のU/L時
        if (userStatus.beaconUpdateLat == -1.0 && userStatus.beaconUpdateLon == -1.0) {
            // userStatus was read before updateUserStatus, so these checks see the state from
            // before this fix. Both beaconUpdate coordinates at -1.0 mean no list has been fetched
            // for a position yet, so the refresh is queued at once, with no time or distance
            // check.
            if (configurationSettings.scanByDistanceInterval == 0L) {
                DebugLog.debug("LUBroadcastReceiver", "正しい位置情報をキーにしたターゲットビーコンリスト取得がまだなのでbbManager.enqueueMonitoringBeacon実行")
                valneRio.enqueueMonitoringBeacon(0, 1)
            }
        } else {
            // GeofenceManagerを取得し、領域状態を更新する
            GeofenceManager.getOrCreate(context).updateRegionStatus(
                location.latitude,
                location.longitude,
                location.accuracy
            )
            // ビーコン回収可能とみなすU/L回数以降の場合はビーコンリスト更新
            if (configurationSettings.scanByDistanceInterval == 0L) {
                // ターゲットビーコン回収時間となった場合はビーコン回収
                if (System.currentTimeMillis() - userStatus.lastBeaconListUpdateTime > configurationSettings.updateBeaconsInterval * 60 * 1000) {
                    // 前回取得位置から今回取得位置との距離
                    val distance = LibraryUtil.distanceMeters(
                        userStatus.beaconUpdateLat,
                        userStatus.beaconUpdateLon,
                        location.latitude,
                        location.longitude
                    )
                    // A refresh needs three things: more than updateBeaconsInterval minutes since
                    // the last list update (10 gives 600000 ms), a distance strictly above the
                    // threshold, and no update already running. With threshold 500 and distance
                    // 500, nothing is queued.
                    DebugLog.debug(TAG, "distance:" + distance + " threshold:" + userStatus.locationDistanceThreshold)
                    // 移動閥値を超えている場合
                    if ((distance > userStatus.locationDistanceThreshold)
                        // ビーコンリスト更新中でない場合
                        && !userStatus.updatingBeaconlist
                    ) {
                        DebugLog.debug(TAG, "移動したのでビーコンリスト更新")
                        // ビーコンリストを取得
                        valneRio.enqueueMonitoringBeacon(0, 1)
                    }
                }
            }
        }
        // ビーコン数が１以上または通知があり登録ありの場合
        if (GeoDao.getInstance().countBeacons() > 0 || configurationSettings.detectSharedBeacon) {
            // BB通知取得
            val listener = valneRio.listener
            // 位置情報を通知
            listener?.onLocationUpdated(location)
        }
        // 位置情報ログ登録
        registerLocationLogsIfNeeded()
        // ログ
        DebugLog.debug(TAG, "onUpdateLocation() end")
    }

    /**
     * 位置情報取得再開
     */
    fun restartRequestLocation2() {
        // ログ
        DebugLog.debug(TAG, "restartRequestLocation() start")
        // 既にリクエスト情報がある場合
        locationRequest?.let {
            // SDKコンフィグ取得
            val sdkConfig = SdkConfigDao.getInstance().getSdkConfig()
            // 現在のLocationRequest情報とsdkConfig情報が異なる場合
            if (it.priority != sdkConfig.locationPriority
                || it.intervalMillis != sdkConfig.locationIntervalMillis
                || it.minUpdateIntervalMillis != sdkConfig.locationFastestIntervalMillis
                || it.minUpdateDistanceMeters != sdkConfig.locationMinUpdateDistanceMeters.toFloat()
            ) {
                // 再開
                this.stopRequestLocation2()
                // stopRequestLocation2 clears requesting first; without that, this start would
                // return at its early check. Nothing happens if no request has been built or if
                // all four settings match.
                this.startRequestLocation2()
            }
        }
        // ログ
        DebugLog.debug(TAG, "restartRequestLocation() end")
    }

    /**
     * 位置情報取得開始
     */
    fun startRequestLocation2() {
        // ログ
        DebugLog.debug(TAG, "startRequestLocation() start")
        // 既にリクエスト済みの場合
        if (requesting) {
            // ログ
            DebugLog.debug(TAG, "startRequestLocation() already requested.")
            // ログ
            DebugLog.debug(TAG, "startRequestLocation() end")
            // 処理終了
            return
        }
        // 位置情報許可がない場合
        if (PermissionUtil.getLocationPermission(context) == LocationPermission.NOT) {
            // ログ
            DebugLog.debug(TAG, "パーミッションエラー (ACCESS_FINE_LOCATION)")
            // Returns without setting requesting or building a request, so a later call can try
            // again once permission is granted.
            valneRio.notify(
                ResultCode.BB_ERROR_PERMISSION_DENIED,
                "Permission denied (ACCESS_FINE_LOCATION)"
            )
            return
        }
        // リクエスト済み
        requesting = true
        // requestLocationUpdates のリクエストを作成
        locationRequest = createLocationRequest()
        // Fixes arrive at the broadcast receiver through the PendingIntent, not through a callback
        // in this class.
        locationClient.requestLocationUpdates(
            locationRequest!!,
            createLocationPendingIntent()
        )
        // The request time is stamped on both start and stop.
        UserStatusDao.instance.updateUserStatus(
            lastLocationRequestTime = System.currentTimeMillis()
        )
        // ログ
        DebugLog.debug(TAG, "startRequestLocation() end")
    }

    /**
     * 位置情報取得停止
     */
    fun stopRequestLocation2() {
        // ログ
        DebugLog.debug(TAG, "stopRequestLocation() start")
        // 位置情報取得停止
        locationClient.removeLocationUpdates(
            createLocationPendingIntent()
        )
        // リクエスト解除
        requesting = false
        // Runs whether or not a request is active. locationRequest is not cleared, so a later
        // restart still compares against it.
        UserStatusDao.instance.updateUserStatus(
            lastLocationRequestTime = System.currentTimeMillis()
        )
        // ログ
        DebugLog.debug(TAG, "stopRequestLocation() end")
    }

    /**
     * Keeps one process-wide instance built from the context passed on the first call; contexts
     * passed on later calls are ignored.
     */
    companion object Factory {

        // キー
        const val TAG = "BbLocationManager"
        const val KEY_LAST_LOG_REGISTER_TIME = "key.bb.manager.location.lastLogRegisterTimeMillis"

        private var instance: BeaconLocationManager? = null

        fun get(context: Context): BeaconLocationManager {
            return instance ?: synchronized(this) {
                // The inner return leaves get straight away with the new instance, after storing
                // it while holding the lock.
                instance ?: return BeaconLocationManager(context).also { instance = it }
            }
        }

    }
}
