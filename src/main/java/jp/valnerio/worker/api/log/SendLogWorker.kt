/*
 * Uploads batches of stored logs to the app server as a WorkManager job, and keeps a status flag
 * and a lock time in default shared preferences so runs don't overlap. doWork takes the lock,
 * checks the API key, the authorization and the user ID, then loads user agent, contents, beacon
 * and location logs under one shared size limit. It sends only if some logs were found, a day has
 * passed since the last send, or a forced send is pending. The parsed reply decides between
 * runSuccessTask and runFailureTask, and both of them release the lock.
 */
package jp.valnerio.worker.api.log

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import androidx.preference.PreferenceManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import sdk.config.SdkConfig
import app.beacon.BbSettingsDao
import app.beacon.LogDatabase
import app.beacon.SdkConfigDao
import app.beacon.UserStatusDao
import app.db.SQLiteManager
import app.local.BeaconLog
import app.local.ContentsLog
import app.local.LocationLog
import app.local.UserAgentLog
import jp.valnerio.manager.notification.BbNotificationManager
import org.json.JSONArray
import org.json.JSONObject
import app.prefs.PrefLongDelegate
import app.prefs.PrefStringDelegate
import app.types.ServiceState
import app.http.DebugLog
import app.http.HttpUtil
import app.http.LibraryUtil
import app.http.PermissionUtil

/**
 * 蓄積ログをアプリサーバーに送信します。
 */
class SendLogWorker(private val context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    companion object {
        const val NAME = "jp.valnerio.worker.api.log.SendLogWorker"

        private const val TAG = "SendLogWorker"

        // ログ送信のステータス保存用キー
        private const val KEY_SEND_LOG_STATUS =
            "key.bb.workmanager.sendlog.status"

        // ログ送信のロック開始時刻(long/ミリ秒)保存用キー
        private const val KEY_SEND_LOG_LOCK_START_TIME_IN_MILLIS =
            "key.bb.workmanager.sendlog.lockStartTimeInMillis"

        // ログ送信タスクの起動をロックする最大時間(ミリ秒)
        private const val MAX_LOCK_TIME_IN_MILLIS = 3 * 60 * 1000 // 3分
    }

    /**
     * Default shared preferences are common to every worker instance, so the status and the lock
     * time persist from one run to the next.
     */
    private val pref: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    // ログ送信のステータスを保存
    private var runningSendLogWorker: String by PrefStringDelegate(
        pref,
        KEY_SEND_LOG_STATUS,
        ""
    )

    // ログ送信のロック開始時刻を保存
    private var lockStartTimeInMillis: Long by PrefLongDelegate(
        pref,
        KEY_SEND_LOG_LOCK_START_TIME_IN_MILLIS,
        0
    )

    /**
     * Called in the constructor, ahead of any DAO access in doWork.
     */
    init {
        SQLiteManager.init(context)
    }

    /**
     * Seconds since the epoch, fixed when the worker is created and passed to all three load
     * calls, so they share one reference time.
     */
    val mLogSendTime = (System.currentTimeMillis() / 1000)

    /**
     * Puts the drained user agents back, stores the incremented count, e.g. a stored 2 becomes 3,
     * then releases the lock.
     */
    private fun runFailureTask(failureCount: Int, userAgentLogs: List<UserAgentLog>) {
        userAgentLogs.forEach { LogDatabase.getInstance().setUserAgent(it.userAgent) }
        // The base count is the one read at the start of doWork, not a fresh read of the stored
        // value.
        val count = failureCount + 1
        DebugLog.debug(TAG, "ログ送信エラー回数: $count")

        // 失敗回数を更新
        UserStatusDao.instance.updateUserStatus(sendlogErrorCount = count)
        // ステータスをStopとする
        runningSendLogWorker = ServiceState.STOP.value
    }

    /**
     * Called only after the server answers with status OK. It deletes exactly the beacon, contents
     * and location rows that were sent and clears both the error count and forceSend. User agent
     * logs need no step here; they are only written back, via setUserAgent, on failure.
     */
    private fun runSuccessTask(
        beaconLogs: List<BeaconLog>,
        contentsLogs: List<ContentsLog>,
        locationLogs: List<LocationLog>
    ) {

        val logDao = LogDatabase.getInstance()
        // 最終送信ログ情報を一括削除
        logDao.deleteBeaconLogs(beaconLogs)
        logDao.deleteContentsLogs(contentsLogs)
        logDao.deleteLocationLogs(locationLogs)

        // 失敗回数のリセット
        UserStatusDao.instance.updateUserStatus(sendlogErrorCount = 0, forceSend = false)
        // ステータスをStopとする
        runningSendLogWorker = ServiceState.STOP.value
    }

    override fun doWork(): Result {
        DebugLog.debug(TAG, "ログ送信開始")

        // The RUNNING value acts as a lock across runs. A stale lock is only cleared here and this
        // run still exits, so sending waits for a later run. Example: a lock taken at t and
        // checked at t+200000 ms exceeds 180000, so the status is reset to STOP.
        if (runningSendLogWorker == ServiceState.RUNNING.value) {
            Log.i(TAG, "既に起動中のため中断")
            // ステータスがRunningの場合、ロックされてから最大時間以上経過している場合は
            // 処理に時間がかかりすぎているとみなし、ロックを解除する
            if (System.currentTimeMillis() - lockStartTimeInMillis > MAX_LOCK_TIME_IN_MILLIS) {
                Log.i(TAG, "長時間ロックされているため解除")
                runningSendLogWorker = ServiceState.STOP.value
            }

            // Returning success means WorkManager treats this run as finished and does not retry
            // it.
            return Result.success()
        } else {
            // ステータス、ロック開始時刻を保存
            runningSendLogWorker = ServiceState.RUNNING.value
            // Records when the lock was taken, for the timeout check above.
            lockStartTimeInMillis = System.currentTimeMillis()
        }

        val status = UserStatusDao.instance.getUserStatus()
        val bbSettings = BbSettingsDao.instance.getBbSettings()
        val sdkConfig = SdkConfigDao.getInstance().getSdkConfig()

        // check api key
        if (bbSettings.apiKey.isEmpty()) {
            // Every exit after the lock is taken must reset the status to STOP; otherwise later
            // runs stay blocked until the three-minute timeout.
            runningSendLogWorker = ServiceState.STOP.value
            return Result.failure(
                workDataOf(
                    SendLogOutputKeys.FAILURE_REASON.key to "Not found API Key.",
                )
            )
        }

        // 認証状況チェック
        if (status.apikeyAuthorized != 1) {
            DebugLog.debug(TAG, "Not authrised")
            runningSendLogWorker = ServiceState.STOP.value
            return Result.Failure(
                workDataOf(
                    SendLogOutputKeys.FAILURE_REASON.key to "Not authrised.",
                )
            )
        }

        // check userId
        if (bbSettings.userId == 0L) {
            runningSendLogWorker = ServiceState.STOP.value
            return Result.failure(
                workDataOf(
                    SendLogOutputKeys.FAILURE_REASON.key to "Not found userId.",
                )
            )
        }

        // The maxNumberOfLogs budget is filled in a fixed order: user agents, then contents,
        // beacons and locations, each getting what the earlier ones left. Example: a limit of 100
        // with 30 user agents and 50 contents leaves 20 for beacons; if 20 beacons load, locations
        // get 0.
        val wholeLogLimit = sdkConfig.maxNumberOfLogs.toLong()
        val userAgentLimit = wholeLogLimit
        val userAgentLogs = LogDatabase.getInstance().drainUserAgents(userAgentLimit)
        val contentsLogLimit = wholeLogLimit - userAgentLogs.size
        val contentsLogs = LogDatabase.getInstance()
            .loadContentsLogs(mLogSendTime, contentsLogLimit)
        val beaconLogLimit = wholeLogLimit - userAgentLogs.size - contentsLogs.size
        val beaconLogs = LogDatabase.getInstance()
            .loadBeaconLogs(mLogSendTime, beaconLogLimit)
        val locationLogLimit =
            wholeLogLimit - userAgentLogs.size - contentsLogs.size - beaconLogs.size
        val locationLogs =
            LogDatabase.getInstance().loadLocationLogs(mLogSendTime, locationLogLimit)

        val userAgentsJson: JSONArray = LibraryUtil.toUserAgentLogsJson(userAgentLogs)
        val contentsJson: JSONArray = LibraryUtil.toContextLogsJson(contentsLogs)
        val beaconsJson: JSONArray = LibraryUtil.toBeaconLogsJson(beaconLogs)
        val locationJson: JSONArray = LibraryUtil.toLocationLogsJson(locationLogs)

        // ログ送信するかどうかの判断
        when {
            // The first true branch wins, and every branch except else falls through to the send.
            // So logs are sent if any were loaded, if more than SdkConfig.dayInMs has passed since
            // the last send, or if forceSend is set.
            beaconLogs.size + contentsLogs.size + locationLogs.size + userAgentLogs.size > 0 -> {
                // 1以上の場合は送信
                // この場合、処理しない
            }

            System.currentTimeMillis() - status.lastSendLogsTime > SdkConfig.dayInMs -> {
                // 前回送信から一定時間を超えている場合は送信
                // この場合、処理しない
            }

            status.forceSend -> {
                // フラグによる強制送信指示があれば送信
                // この場合、処理しない
            }
            else -> {
                // 上記以外はログ送信しない（事前にステータスをStopに変更）
                DebugLog.debug(TAG, "ログ送信しない")
                runningSendLogWorker = ServiceState.STOP.value
                DebugLog.debug(TAG, "ログ送信完了")
                return Result.success()
            }
        }

        DebugLog.debug(TAG, "ログ送信実行")

        // The send time is stored before the request, so a failed request still resets the one-day
        // interval checked above.
        UserStatusDao.instance.updateUserStatus(lastSendLogTime = System.currentTimeMillis())

        JSONObject()
        val sendJson = JSONObject()

        // terms_agreed is 1 only when agreementTimestamp is positive, and bluetooth_enabled is 1
        // or 0. The four log arrays can be empty when the send was triggered by time or by
        // forceSend.
        sendJson
            .put("key", bbSettings.apiKey)
            .put("device_time", System.currentTimeMillis())
            .put("userdevice_id", bbSettings.userId)
            .put("adid", LibraryUtil.getAdvertisingId(context))
            .put("manufacturer", Build.MANUFACTURER)
            .put("model", LibraryUtil.getDeviceName())
            .put("os", "Android" + Build.VERSION.RELEASE)
            .put("language", LibraryUtil.getLanguage2(context))
            .put("country", LibraryUtil.getCountry2(context))
            .put("sdk", SdkConfig.sdkVersion)
            .put("terms_agreed", if (bbSettings.agreementTimestamp > 0L) 1 else 0)
            .put(
                "location_enabled",
                PermissionUtil.getLocationPermission(applicationContext).code
            )
            .put("bluetooth_enabled", if (LibraryUtil.isBluetoothEnabled()) 1 else 0)
            .put(
                "notification_enabled",
                LibraryUtil.getNotificationChannelStatus(
                    context,
                    BbNotificationManager.getInstance(context).channelId
                )
            )
            .put("beacons", beaconsJson)
            .put("contents", contentsJson)
            .put("locations", locationJson)
            .put("useragents", userAgentsJson)
            .put("extra1", bbSettings.extra1)
            .put("extra2", bbSettings.extra2)

        // APIキーは伏せてログ出力する
        DebugLog.debug(TAG, "sendJson: ${JSONObject(sendJson.toString()).put("key", "***")}")

        val requestBody = sendJson.toString()

        // Http通信を行います
        val responseJson =
            HttpUtil.postJson(SdkConfig.sendLogsUrl, requestBody)
        // A null reply from postJson and an unparsable reply both give null here, so both take the
        // first failure branch.
        val response = ResponseBody.fromJson(responseJson)
        if (response == null) {
            // On failure the beacon, contents and location rows stay stored for a later run, and
            // only the user agents are restored.
            runFailureTask(status.sendlogErrorCount, userAgentLogs)
            return Result.failure(
                workDataOf(
                    SendLogOutputKeys.FAILURE_REASON.key to "response.body is null.",
                )
            )
        } else if (response.status != "OK") {
            // Any status other than exactly "OK" is a failure, and the server's message becomes
            // the failure reason.
            runFailureTask(status.sendlogErrorCount, userAgentLogs)
            return Result.failure(
                workDataOf(
                    SendLogOutputKeys.FAILURE_REASON.key to response.message,
                )
            )
        }

        runSuccessTask(beaconLogs, contentsLogs, locationLogs)

        DebugLog.debug(TAG, "ログ送信完了")

        return Result.success()
    }
}
