/*
 * Runs as a WorkManager job that fetches the beacon list from the monitoring API and saves it to
 * the local database. doWork takes a lock stored in the default shared preferences and checks the
 * API key, authorization and registered user id. It skips the request when no force update is
 * asked for and beacons are already stored; otherwise it posts form parameters and passes the JSON
 * reply to onPostExecute. onPostExecute parses the reply with ResponseBody.fromJson and saves the
 * interval, range, user status fields, holidays, contents, groups, geofences and beacons. Each
 * return path sets the lock back to stopped, except the one taken when another run already holds
 * it.
 */
package jp.valnerio.worker.api.beacon

import android.content.Context
import android.util.Log
import androidx.preference.PreferenceManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import sdk.config.SdkConfig
import app.db.SQLiteManager
import app.beacon.BbSettingsDao
import app.beacon.HolidayDao
import app.beacon.GeoDao
import app.beacon.SdkConfigDao
import app.beacon.UserStatusDao
import org.json.JSONObject
import app.prefs.PrefLongDelegate
import app.prefs.PrefStringDelegate
import app.types.ServiceState
import app.http.DebugLog
import app.http.HttpUtil
import app.http.PrefsUtil
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 検出したビーコンの情報をAPIに送信しビーコン一覧を更新する
 */
class BeaconWorker(private val context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    companion object {
        const val NAME = "jp.valnerio.worker.api.beacon.BeaconWorker"
        private const val TAG = "BeaconWorker"
        private const val KEY_MONITORRING_BEACONS_STATUS =
            "key.bb.workmanager.monitoringbeacons.status"

        /**
         * Used with MAX_LOCK_TIME_IN_MILLIS, which is 3 * 60 * 1000 = 180000 ms (three minutes),
         * to decide when a held lock counts as stale.
         */
        private const val KEY_MONITORRING_BEACONS_LOCK_START_TIME_IN_MILLIS =
            "key.bb.workmanager.monitoringbeacons.lockStartTimeInMillis"

        // ロック期限
        private const val MAX_LOCK_TIME_IN_MILLIS = 3 * 60 * 1000
    }

    private val pref = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * Lock flag compared against ServiceState.RUNNING.value; it is kept through the delegate on
     * the default preferences, so separate worker instances read the same value.
     */
    private var runningMonitoringBeaconsWorker: String by PrefStringDelegate(
        pref,
        KEY_MONITORRING_BEACONS_STATUS,
        ""
    )
    /**
     * Written when the lock is taken and read only by the stale-lock check in doWork.
     */
    private var lockStartTimeInMillis: Long by PrefLongDelegate(
        pref,
        KEY_MONITORRING_BEACONS_LOCK_START_TIME_IN_MILLIS,
        0L
    )

    init {
        // Runs before doWork uses any of the DAOs.
        SQLiteManager.init(context)
    }

    override fun doWork(): Result {
        DebugLog.debug(TAG, "ビーコンリスト取得開始")
        // A run that finds the lock held does no work and still reports success. Example: the lock
        // is taken at t=0 and a run at t=200000 sees 200000 - 0 > 180000, so it clears the lock
        // but returns without fetching; the next run then goes ahead.
        if (runningMonitoringBeaconsWorker == ServiceState.RUNNING.value) {
            Log.i(TAG, "既に起動中のため中断")
            if (System.currentTimeMillis() - lockStartTimeInMillis > MAX_LOCK_TIME_IN_MILLIS) {
                Log.i(TAG, "長時間ロックされているため解除")
                runningMonitoringBeaconsWorker = ServiceState.STOP.value
            }
            return Result.success()
        } else {
            runningMonitoringBeaconsWorker = ServiceState.RUNNING.value
            lockStartTimeInMillis = System.currentTimeMillis()
        }

        val bbSettings = BbSettingsDao.instance.getBbSettings()
        val location = UserStatusDao.instance.getUserStatus()
        // Both inputs default to 0 when absent. A FORCE_UPDATE of 0 means the stored list is kept
        // if one exists.
        val detectedBeaconId = inputData.getInt(BeaconInputKeys.DETECTED_BEACON_ID.key, 0)
        val isForceUpdate = inputData.getInt(BeaconInputKeys.FORCE_UPDATE.key, 0)

        // Each failed precondition releases the lock before it returns. If it did not, every later
        // run would be skipped until the lock went stale.
        if (bbSettings.apiKey.isEmpty()) {
            runningMonitoringBeaconsWorker = ServiceState.STOP.value
            return Result.failure(workDataOf(BeaconOutputKeys.FAILURE_REASON.key to "Not found API Key."))
        }
        if (location.apikeyAuthorized != 1) {
            runningMonitoringBeaconsWorker = ServiceState.STOP.value
            return Result.failure(workDataOf(BeaconOutputKeys.FAILURE_REASON.key to "Not authrised."))
        }
        if (bbSettings.userId == 0L) {
            runningMonitoringBeaconsWorker = ServiceState.STOP.value
            return Result.failure(workDataOf(BeaconOutputKeys.FAILURE_REASON.key to "Not register device."))
        }
        if ((isForceUpdate == 0) && GeoDao.getInstance().countBeacons() > 0) {
            // 強制更新でなくビーコンリストが存在する場合はAPIのコールは行わない
            DebugLog.debug(javaClass.name, "force_update==0 かつビーコンリストが存在するので無視")
            runningMonitoringBeaconsWorker = ServiceState.STOP.value
            return Result.success()
        }
        // Records the time and position of this request before the call. onPostExecute resets
        // lastLocationRequestTime to 0 once data is saved.
        UserStatusDao.instance.updateUserStatus(
            lastBeaconListUpdateTime = System.currentTimeMillis(),
            beaconUpdateLongitude = location.lastLon,
            beaconUpdateLatitude = location.lastLat,
            lastLocationRequestTime = System.currentTimeMillis()
        )
        // Sends the range saved from data.range in an earlier response.
        val range = PrefsUtil.getInt(
            context,
            SdkConfig.locationPrefName, SdkConfig.locationRangeIdKey
        )
        val postData =
            "key=${bbSettings.apiKey}&userdevice_id=" + bbSettings.userId + "&lat=" + location.lastLat + "&lng=" + location.lastLon + "&range=" + range + "&detect=" + detectedBeaconId
        // The key is masked only in the logged copy; the posted body still carries it.
        Log.i(TAG, "param: " + postData.replace(bbSettings.apiKey, "****"))
        val result = HttpUtil.postJson(
            SdkConfig.monitoringBeaconsUrl,
            postData
        )
        // The lock is released before the reply is parsed, and onPostExecute sets it to stopped
        // again on every path.
        runningMonitoringBeaconsWorker = ServiceState.STOP.value
        DebugLog.debug(TAG, "ビーコンリスト取得終了")
        return onPostExecute(result)
    }

    /**
     * Maps the parsed reply to the worker result. A null JSON object, or one that
     * ResponseBody.fromJson cannot parse, gives a failure with a reason.
     */
    fun onPostExecute(result: JSONObject?): Result {
        val response = ResponseBody.fromJson(result)
        if (response == null) {
            runningMonitoringBeaconsWorker = ServiceState.STOP.value
            return Result.failure(workDataOf(BeaconOutputKeys.FAILURE_REASON.key to "response.body is null."))
        }
        val sqLiteManager = GeoDao.getInstance()
        // This runs before the status check, so non-detected beacons are deleted even when the API
        // returns an error status.
        sqLiteManager.deleteNonDetectedBeacons()
        if (response.status != "OK") {
            runningMonitoringBeaconsWorker = ServiceState.STOP.value
            return Result.failure(workDataOf(BeaconOutputKeys.FAILURE_REASON.key to response.message))
        }
        if ("bb_product" != "bb_product" || "release" == "debug") {//開発環境のみ表示
            val bbStatus = UserStatusDao.instance.getUserStatus()
            val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
            PrefsUtil.putString(context, SdkConfig.testPrefName, SdkConfig.debugLogKey,
                (""
                        + sdf.format(Date())
                        + "\n" + bbStatus.lastLat
                        + "," + bbStatus.lastLon
                        + "\n" + result?.getJSONObject("data")))
        }
        // In debug mode, stores the current date, the last lat,lon and the raw data object,
        // separated by newlines. The data object must be present here, because
        // ResponseBody.fromJson returns null when it is missing.
        if (SdkConfigDao.getInstance().getSdkConfig().enableDebugMode == 1) {
            val bbStatus = UserStatusDao.instance.getUserStatus()
            val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
            SdkConfigDao.getInstance()
                .updateBeaconListJson((""
                    + sdf.format(Date())
                    + "\n" + bbStatus.lastLat
                    + "," + bbStatus.lastLon
                    + "\n" + result?.getJSONObject("data")))
        }
        val data = response.data
        if (data != null) {
            // An interval of zero or less keeps the interval stored earlier.
            if (data.interval > 0) {
                // 次回のビーコンリスト取得間隔の保存
                DebugLog.debug(TAG, "next interval:" + data.interval)
                PrefsUtil.putInt(
                    context,
                    SdkConfig.locationPrefName,
                    SdkConfig.locationUpdateIntervalKey,
                    data.interval)
            }
            // A range of 0 is stored; only negative values are ignored.
            if (data.range >= 0) {
                PrefsUtil.putInt(
                    context,
                    SdkConfig.locationPrefName,
                    SdkConfig.locationRangeIdKey,
                    data.range
                )
            }
            UserStatusDao.instance.updateUserStatus(
                locationDistanceThreshold = data.locationDistanceThreshold,
                maskBeaconId = data.maskBeaconId,
                maskRssi = data.maskRssi,
                locationDigits = data.locationDigits,
                attributeParams = data.attributeParams,
                lastLocationRequestTime = 0L
            )
            HolidayDao.getOrCreateInstance().replaceAll(data.holiday)
            sqLiteManager.saveContents(data.contents)
            sqLiteManager.saveUserGroups(data.usergroups)
            sqLiteManager.clearDefaultGroup()
            sqLiteManager.saveBeaconGroups(data.groups)
            // ジオフェンスリスト保存
            sqLiteManager.saveGeofences(data.geofences)
            sqLiteManager.saveBeacons(data.beacons)
        }
        runningMonitoringBeaconsWorker = ServiceState.STOP.value
        DebugLog.debug(TAG, "ビーコンリスト取得終了")
        return Result.success()
    }
}
