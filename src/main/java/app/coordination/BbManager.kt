/*
 * Coordinates the SDK from one process-wide instance: `initialize` stores the API key and resets
 * authorization. It enqueues the API key check and, on devices with Bluetooth LE, creates the
 * location, geofence and BLE scan managers and schedules periodic WorkManager jobs. Each enqueue
 * method tags its request with `SdkConfig.workerName` and posts an `observeForever` observer to
 * the main looper. That observer reacts to the request's state changes by chaining further work or
 * sending result codes to `listener`. `authorized`, `startRequested` and `monitoring` are shared
 * by these callbacks. `startMonitoring` needs `initialize`, a successful authorization and agreed
 * terms (unless not required), and `notify` retries it automatically when a start was requested
 * earlier.
 */
package app.coordination

import android.app.Notification
import android.app.NotificationChannel
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.PreferenceManager
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.google.android.gms.appset.AppSet
import com.google.android.gms.appset.AppSetIdInfo
import app.beacon.location.BeaconLocationManager
import beacon.BeaconManager
import geofence.GeofenceManager
import app.http.DebugLog
import app.http.LibraryUtil
import app.http.LocalLog
import app.http.PermissionUtil
import app.http.PrefsUtil
import app.http.RealmMigration
import app.types.AuthorizationStatus
import app.types.ExtraKey
import app.types.LocationPermission
import app.types.ResultCode
import app.beacon.BbSettingsDao
import app.beacon.GeoDao
import app.beacon.LogDatabase
import app.beacon.SdkConfigDao
import app.beacon.UserStatusDao
import app.db.SQLiteManager
import app.prefs.PrefStringDelegate
import sdk.config.SdkConfig
import java.util.UUID
import java.util.concurrent.TimeUnit
import jp.valnerio.activity.BbTermsActivity
import jp.valnerio.manager.notification.BbNotificationManager
import jp.valnerio.worker.api.apikey.ApiKeyOutputKeys
import jp.valnerio.worker.api.apikey.ApiKeyWorker
import jp.valnerio.worker.api.beacon.BeaconInputKeys
import jp.valnerio.worker.api.beacon.BeaconWorker
import jp.valnerio.worker.api.contentsendlimit.ContentSendLimitWorker
import jp.valnerio.worker.api.devicetoken.DeviceTokenInputKeys
import jp.valnerio.worker.api.devicetoken.DeviceTokenOutputKeys
import jp.valnerio.worker.api.devicetoken.DeviceTokenWorker
import jp.valnerio.worker.api.downloadgroups.DownloadGroupsOutputKeys
import jp.valnerio.worker.api.downloadgroups.DownloadGroupsWorker
import jp.valnerio.worker.api.log.SendLogWorker
import jp.valnerio.worker.api.periodic.PeriodicWorker
import jp.valnerio.worker.api.userstatus.UserStatusOutputKeys
import jp.valnerio.worker.api.userstatus.UserStatusWorker
import org.json.JSONObject

/**
 * @ingroup JP_VALNERIO_MANAGER
 *
 * ### SDK処理の起点となる管理用クラス
 */
class BbManager private constructor(private val context: Context)
{
    /**
     * Default preferences of the given context; they back the persisted string property below.
     */
    private val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * Persisted under `SdkConfig.notifiedBodyKey` with an empty default, so reads and writes go
     * straight to `sharedPreferences` rather than an in-memory field.
     */
    private var notifiedContentResponse by PrefStringDelegate(
        sharedPreferences, SdkConfig.notifiedBodyKey, "")

    /**
     * Receives every result code sent through `notify` and, when `debugEnabled` is set, debug
     * messages; while null those messages are dropped.
     */
    @JvmField
    var listener: CoordinationListener? = null  ///> アプリ通知用

    /**
     * Returned as is by `getNotificationOrNull`.
     */
    private var notification :Notification? = null
    /**
     * Reset to false by each `initialize` and set true only when an `ApiKeyWorker` request reaches
     * SUCCEEDED; it gates `startMonitoring` and makes `runInfrequentTask` do nothing but retry
     * authorization.
     */
    private var authorized = false      ///> APIKey認証判断
    /**
     * `sendDebugMessage` forwards to the listener only while this is true.
     */
    var debugEnabled = false    ///> デバッグログ表示制御
    /**
     * Set true only once `startMonitoring` has all three managers, and false by `stopMonitoring`;
     * both `isMonitoring` accessors return it.
     */
    private var monitoring = false      ///> BLEスキャン状態

    /**
     * Set at the start of `startMonitoring` before its checks, so a start blocked by missing
     * authorization or terms is retried by `notify` or `runInfrequentTask`. It is cleared only by
     * a successful start or by `stopMonitoring`.
     */
    private var startRequested = false  ///> 自動Monitoring指示用
    @JvmField
    var unknownIgnored = false
    /**
     * Filled from the stored settings in `initialize`; it is only logged here.
     */
    private var userDeviceId: Long? = null      ///> ユーザデバイスのid番号
    /**
     * In-memory copy of the key from `initialize`, used by the terms screen when the stored key is
     * null or empty.
     */
    private var apiKey :String = ""

    companion object {
        /**
         * The single instance keeps the Context passed on the first call; contexts passed later
         * are ignored.
         */
        private var instance: BbManager? = null
        /**
         * Double-checked creation: the inner null check stops a second thread that waited on the
         * lock from creating another instance.
         */
        fun getInstance (context:Context): BbManager {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = BbManager(context)
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Snapshot of `getStatusInterval` taken when the user status worker is scheduled; compared
     * after each run to decide whether to reschedule.
     */
    private var userStatusIntervalSec = 0
    /**
     * Snapshot of `sendLogsInterval` taken with the field above; a change after a user status run
     * reschedules the log sending worker.
     */
    private var userStatusLimitSec :Long=0

    /**
     * Id of the current periodic `BeaconWorker` request; while it is null the next scheduling call
     * always enqueues a new request.
     */
    private var beaconWorkId: UUID? =null
    /**
     * Id of the current periodic `UserStatusWorker` request, cancelled before a replacement is
     * enqueued.
     */
    private var userStatusWorkId: UUID? =null
    /**
     * Id of the current periodic `SendLogWorker` request, cancelled before a replacement is
     * enqueued.
     */
    private var sendLogWorkId: UUID? =null
    /**
     * Holds the beacon worker period in seconds: it is compared with `newPeriodSec` and passed to
     * the builder with `TimeUnit.SECONDS`.
     */
    private var periodMillis :Long = SdkConfig.timeoutSec.toLong()

    /**
     * Last token handed to `enqueueDeviceToken`; it is cleared when that worker succeeds, and
     * while it is non-empty `runInfrequentTask` enqueues it again.
     */
    private var deviceToken :String=""
    /**
     * Stores a `System.currentTimeMillis()` value in milliseconds; starting at 0 lets the first
     * `runInfrequentTask` call pass the interval check.
     */
    private var lastInfrequentRunSec: Long = 0

    /**
     * Runs once per instance, so the database and local log are ready before `initialize` or any
     * worker callback uses them.
     */
    init {
        SQLiteManager.init(context)
        LocalLog.initialize(context)
        LocalLog.writeLog(context, "BbManager.init model:${LibraryUtil.getDeviceName()} os:${Build.VERSION.RELEASE}")
    }

    /// 初期化共通処理
    fun initialize(apiKey: String)
    {
        // The order matters here. Old tagged work is cancelled before new schedules are made,
        // migration runs before the key is stored, and authorization is reset before the API key
        // worker is enqueued.
        DebugLog.debug("BbManager","initialize() start")

        // 初期情報ログ
        Log.i("BbManager", "ValneRio SDK version ${SdkConfig.sdkVersion}")
        // Supported here means only that the device reports the Bluetooth LE feature; see
        // `isSupportedOs`.
        Log.i("BbManager", "isSupportOs: ${isSupportedOs()}")

        // AppSetID取得
        fetchAppSetId()

        // アプリのforeground/background検知
        ProcessLifecycleOwner.get().lifecycle.addObserver(ProcessLifecycleObserver(context))

        // workerのキャンセル
        WorkManager.getInstance(context).cancelAllWorkByTag(SdkConfig.workerName)

        // マイグレーション
        if(!BbSettingsDao.instance.getBbSettings().realmDataMigrated){RealmMigration.migrate(context,apiKey)}

        // Migration above gets the passed key directly, because the settings are updated with it
        // only here.
        this.apiKey=apiKey
        BbSettingsDao.instance.updateSettings(apiKey = apiKey)

        // userstatusの初期化
        UserStatusDao.instance.preload()
        // Beacons not marked as detected are removed on each initialization.
        GeoDao.getInstance().deleteNonDetectedBeacons()
        // Authorization is not carried over between launches: the stored status is reset to
        // NOT_AUTHORIZED and `ApiKeyWorker` must succeed again before monitoring can start.
        authorized = false
        UserStatusDao.instance.updateUserStatus(
            authorized = AuthorizationStatus.NOT_AUTHORIZED,
            lastSdkVersion = SdkConfig.sdkVersion)

        // Logs the stored status next to the in-memory flag; both read as not authorized at this
        // point.
        DebugLog.debug("BbManager","apikey_authorized:${UserStatusDao.instance.getUserStatus().apikeyAuthorized} isApiKeyAuthorized:$authorized")

        // user_deviceIDの存在確認
        userDeviceId = BbSettingsDao.instance.getBbSettings().userId
        // Logged only when settings hold a user id.
        userDeviceId?.let { Log.d("BbManager","userdevice_id: $it") }

        // May send `BB_ERROR_PERMISSION_DENIED` through `notify`, so the listener has to be set
        // before `initialize` to receive it.
        sendPermissionStatus()

        // 起動ごとのapikey認証
        if(!authorized){enqueueApiKeyWorker(isSupportedOs())}

        // Without Bluetooth LE the three managers stay null and no periodic workers are scheduled,
        // so `startMonitoring` and the worker callbacks cannot use them.
        if(isSupportedOs()) {
            // Location provider used by `startMonitoring`, `stopMonitoring` and the user status
            // callback.
            scanManager = BeaconLocationManager.get(context)
            // Geofence controller restarted after each finished beacon update.
            beaconMonitor = GeofenceManager.getOrCreate(context)
            // BLE scanner that receives the filter fields below when scanning starts or restarts.
            bleScanner = BeaconManager.getOrCreate(context)
            // 定期実行設定
            // ユーザーステータスの投稿を設定
            enqueueScheduledUserStatus()    // user_statusの登録
            // Periodic log upload; its interval comes from `sendLogsInterval` in minutes.
            enqueueScheduledSendLogs()      // 端末ログの投稿
            // Periodic beacon update; on first call `beaconWorkId` is null, so a request is always
            // enqueued.
            enqueueScheduledMonitoringBeaconsIfNeeds()  // beacons情報更新
            // ペリオディックワーカー開始
            enqueuePeriodicWorker()
        }

        // Periodic work started above keeps running under WorkManager until cancelled by tag on
        // the next `initialize`.
        DebugLog.debug("BbManager","initialize() end")
    }

    /**
     * 初期処理
     * [BeaconLocationManager] 位置情報取得処理
     */
    private var scanManager : BeaconLocationManager? = null

    /**
     * 初期処理
     * [GeofenceManager] Geofence制御処理
     */
    private var beaconMonitor : GeofenceManager? = null

    /**
     * 初期処理
     * [BeaconManager] BLEスキャン処理
     */
    private var bleScanner : BeaconManager? = null

    ///////////////////////
    // 制御系処理
    ///////////////////////

    /// 利用規約確認処理
    /// @param skipIfAgreed 同意済みならスルーする
    /// @param agreeBtnEnable Webビュー上に可否選択を表示する
    /// @param needScrollToAgree 最下部までスクロールしなければ同意不可
    /// @param scrollMessage スクロール指示のメッセージ
    fun confirmTermsOfUse(skipIfAgreed: Boolean, agreeBtnEnable: Boolean, needScrollToAgree: Boolean, scrollMessage: String?)
    {
        // Either reports that the terms are already agreed or opens the terms screen; the result
        // of the screen itself is not handled here.
        DebugLog.debug("BbManager","confirmTermsOfUse() start")
        // Terms count as agreed when `agreementTimestamp` is above 0.
        val settings = BbSettingsDao.instance.getBbSettings()
        // With `skipIfAgreed` false the screen is shown even when the terms were already agreed.
        if(skipIfAgreed && settings.agreementTimestamp > 0L)
        {
            DebugLog.debug("BbManager","confirmTermsOfUse() already agreed.")
            // `notify` may start monitoring right away when a start was requested earlier and
            // authorization has succeeded.
            notify(ResultCode.BB_TERMS_AGREED)
            DebugLog.debug("BbManager","confirmTermsOfUse() end")
            return
        }

        // 利用規約表示画面へ移行
        val intent = Intent(context, BbTermsActivity::class.java)
        // Uses the stored key, falling back to the in-memory key from `initialize` when the stored
        // one is null or empty.
        intent.putExtra("key.bb.apiKey", if(settings.apiKey.isNullOrEmpty()) this.apiKey else settings.apiKey)
        intent.putExtra("key.bb.ScrollMessage", scrollMessage)
        intent.putExtra("key.bb.NeedScrollToAgree", needScrollToAgree)
        intent.putExtra("key.bb.AgreeBtnEnable", agreeBtnEnable)
        // Starting an activity from a Context that is not an Activity requires a new task, and the
        // Context here may be an application context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        // Returns as soon as the activity is requested; agreement is recorded elsewhere.
        context.startActivity(intent)
        DebugLog.debug("BbManager","confirmTermsOfUse() end")
    }

    /// GCMトークン登録処理
    fun registerFcmToken(token: String?)
    {
        DebugLog.debug("BbManager","registerFcmToken() start")
        // The full token is written to the debug log.
        DebugLog.debug("BbManager","registerFcmToken() new token -> $token")

        // A null token is ignored; a non-null one is stored and sent through `DeviceTokenWorker`.
        token?.let {
            enqueueDeviceToken(it)
        }

        DebugLog.debug("BbManager","registerFcmToken() end")
    }

    ////////////////////////
    // Broadcast receiver内処理
    ////////////////////////

    /// 低頻度で実行する定期処理
    fun runInfrequentTask(forceExec: Boolean = false)
    {
        // Called by `onAppBecomeActive` with `forceExec` true; other calls are throttled by
        // `SdkConfig.minuteMs`.
        DebugLog.debug("BbManager","infrequentlyExecutedTask")

        // Written to the local log before the interval check, so skipped calls are also recorded.
        LocalLog.writeLog(context, "infrequentlyExecutedTask")

        // Milliseconds since the epoch, compared with the value stored in `lastInfrequentRunSec`.
        val now = System.currentTimeMillis()
        // Example: with the last run at time T, a call at T + `minuteMs` − 1 returns here, while a
        // call at T + `minuteMs` runs. `forceExec` skips the check.
        if(!forceExec && now - lastInfrequentRunSec < SdkConfig.minuteMs)
        {
            DebugLog.debug("BbManager","INTERVAL経過してないので処理しない")
            return
        }
        // Stored before the work below, so a run that only retries authorization still resets the
        // interval.
        lastInfrequentRunSec = now

        // 再度のAPIkey認証リクエスト（未完了の場合）
        if(!authorized) {
            // While not authorized, only the API key request is retried; success in its observer
            // starts the rest.
            DebugLog.debug("BbManager","APIKey認証のリトライ")
            // A request already pending under the same unique name is kept, and this one is
            // dropped.
            enqueueApiKeyWorker(isSupportedOs())
            return
        }

        // バックエンドにデータ送信
        if( UserStatusDao.instance.getUserStatus().forceSend )
        {
            // Uploads logs whenever the stored status asks for a forced send; the flag is cleared
            // elsewhere.
            enqueueSendLogs()
        }

        // IBeaconのサービス実行状況確認
        if(isMonitoring())
        {
            // BLEスキャンのリスタート
            DebugLog.debug("BbManager","BLEスキャンのリスタート")
            // Goes through `BeaconManager.getOrCreate` rather than `bleScanner`, stopping before
            // starting so the scan is restarted with the current configuration.
            BeaconManager.getOrCreate(context)?.stopScan2()
            BeaconManager.getOrCreate(context)?.startScanWithConfig()

            // Restarts the geofence only if `initialize` created it.
            beaconMonitor?.let {
                it.stopScan()
                it.startScan()
            }

            // 位置情報取得の開始
            scanManager?.startRequestLocation2()
            // GCMトークン登録
            if(deviceToken.isNotEmpty()) {
                // A token whose registration has not yet succeeded is sent again on each run while
                // monitoring.
                enqueueDeviceToken(deviceToken)
            }
        }else
        {
            // サービスの再開
            if(startRequested) {
                // A start that was blocked earlier is tried again; it still needs authorization,
                // BLE support and agreed terms.
                DebugLog.debug("BbManager","startMonitoring()の再開")
                startMonitoring()
            }
        }
    }

    ////////////////////////
    // ワーカー制御
    ////////////////////////

    /**
     * 定期実行ワーカーの起動(PeriodicWorker)
     */
    private fun enqueuePeriodicWorker()
    {
        // Registers the general periodic worker; `initialize` calls it only on supported devices.
        DebugLog.debug("BbManager","enqueuePeriodicWorker() start")

        val instance = WorkManager.getInstance(context)

        // The interval is passed in milliseconds. WorkManager raises any period below its 15-minute
        // minimum to that minimum.
        val work = PeriodicWorkRequest.Builder(PeriodicWorker::class.java, SdkConfig.quarterHourMs.toLong(), TimeUnit.MILLISECONDS)
            .addTag(SdkConfig.workerName)
            .build()
        // The unique name with REPLACE means a later `initialize` replaces any schedule left under
        // this name.
        instance.enqueueUniquePeriodicWork("jp.valnerio.lib.PeriodicWorker", ExistingPeriodicWorkPolicy.REPLACE, work)

        // `observeForever` must be called on the main thread, so the observer is registered in a
        // posted task.
        Handler(Looper.getMainLooper()).post {

            // This observer is not removed, so it keeps logging state for every run of the
            // request.
            instance.getWorkInfoByIdLiveData(work.id).observeForever { workInfo: WorkInfo? ->
                if (workInfo == null) { return@observeForever }

                val state = workInfo.state
                DebugLog.debug("BbManager","enqueuePeriodicWorker() PeriodicWorker state -> $state")


                // The failure reason is read with the `UserStatusOutputKeys` key even though the
                // worker is `PeriodicWorker`.
                if (state == WorkInfo.State.FAILED) {
                    DebugLog.debug("BbManager","enqueuePeriodicWorker() Reason -> ${workInfo.outputData.getString(UserStatusOutputKeys.FAILURE_REASON.key)}")
                }
            }
        }
        // Returns before the posted observer is registered.
        DebugLog.debug("BbManager","enqueuePeriodicWorker() end")
    }

    /**
     * グループ情報ダウンロードの定期実行ワーカーの起動（DownloadGroupsWorker）
     */
    private fun enqueueScheduledDownloadGroupsWorker()
    {
        // Only called after an `ApiKeyWorker` request succeeds, so group downloads start after
        // authorization.
        DebugLog.debug("BbManager","enqueueScheduledDownloadGroupsWorker() start")
        val workManager = WorkManager.getInstance(context)
        // Period is `SdkConfig.fifteenMinMs` in milliseconds; periods below the WorkManager
        // minimum are raised to that minimum.
        val requestWorker = PeriodicWorkRequest.Builder(DownloadGroupsWorker::class.java, SdkConfig.fifteenMinMs.toLong(), TimeUnit.MILLISECONDS)
            .addTag(SdkConfig.workerName)
            .build()
        // REPLACE under a fixed name means each successful authorization restarts this schedule
        // instead of adding another.
        workManager.enqueueUniquePeriodicWork("jp.valnerio.worker.api.apikey.DownloadGroupsWorker", ExistingPeriodicWorkPolicy.REPLACE, requestWorker)

        // Registered on the main thread for the same reason as the other observers.
        Handler(Looper.getMainLooper()).post {

            workManager.getWorkInfoByIdLiveData(requestWorker.id).observeForever { workInfo: WorkInfo? ->
                if (workInfo == null) { return@observeForever }

                val state = workInfo.state
                DebugLog.debug("BbManager","enqueueScheduledDownloadGroupsWorker() DownloadGroupsWorker state -> $state")

                if (state == WorkInfo.State.FAILED) {
                    // Only failures are logged; no result is sent to the listener.
                    DebugLog.debug("BbManager","enqueueScheduledDownloadGroupsWorker() Reason -> ${workInfo.outputData.getString(DownloadGroupsOutputKeys.FAILURE_REASON.key)}")
                }
            }
        }
        DebugLog.debug("BbManager","enqueueScheduledDownloadGroupsWorker() end")
    }

    /// ビーコン情報更新の定期実行
    private fun enqueueScheduledMonitoringBeaconsIfNeeds()
    {
        // Also called from both observers below after each finished run, so config changes are
        // picked up without a restart.
        DebugLog.debug("BbManager","enqueueScheduledMonitoringBeaconsIfNeeds() start")
        val instance = WorkManager.getInstance(context)

        // 設定値が0の場合は保存値、それも0の場合はデフォルト値を使用
        var newPeriodSec = SdkConfigDao.getInstance().getSdkConfig().updateBeaconsInterval * 60L
        // Fallback chain: the config value in minutes is converted to seconds, then the stored
        // preference (used as seconds), then `SdkConfig.timeoutSec`. Example: an interval of 5
        // gives 300 s; 0 with a stored 600 gives 600 s.
        if(newPeriodSec == 0L) {
            newPeriodSec = PrefsUtil.getInt(context, SdkConfig.locationPrefName, SdkConfig.locationUpdateIntervalKey).toLong()
        }
        if(newPeriodSec == 0L) {
            newPeriodSec = SdkConfig.timeoutSec.toLong()
        }

        // Copied to a local so the null check and the cancel below see the same id.
        val workId = beaconWorkId
        if(workId != null) {
            // An unchanged period returns here, so the recursive call from the observer does not
            // create duplicate work.
            if (periodMillis == newPeriodSec) {
                DebugLog.debug("BbManager","実行間隔が変わらないのでskip")
                return
            } else {
                // A changed period cancels the old request before the new one is enqueued; the old
                // observer stays registered for the cancelled id.
                instance.cancelWorkById(workId)
            }
        }
        // From here on the new period in seconds is the one compared against next time.
        periodMillis = newPeriodSec

        // Each run has beacon id 0 and forced update 1 as input and waits for a network
        // connection.
        val workRequest = PeriodicWorkRequest.Builder(BeaconWorker::class.java, periodMillis, TimeUnit.SECONDS)
            .addTag(SdkConfig.workerName)
            .setInputData(
                workDataOf(
                    BeaconInputKeys.DETECTED_BEACON_ID.key to 0,
                    BeaconInputKeys.FORCE_UPDATE.key to 1
                )
            )
            .setConstraints(Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build())
            .build()

        // Plain `enqueue`, not unique work, so cancelling by `beaconWorkId` is what prevents
        // parallel schedules.
        instance.enqueue(workRequest)
        Handler(Looper.getMainLooper()).post{
            // Per-observer record of the previous state, needed to detect the end of a run.
            var lastState: WorkInfo.State? = null
            instance.getWorkInfoByIdLiveData(workRequest.id).observeForever { workInfo: WorkInfo? ->
                if(workInfo == null){ return@observeForever }

                val state = workInfo.state
                // A periodic request goes from RUNNING back to ENQUEUED after each run. For the
                // sequence ENQUEUED, RUNNING, ENQUEUED only the third change gives true.
                val runCompleted = state == WorkInfo.State.ENQUEUED && lastState == WorkInfo.State.RUNNING
                lastState = state
                DebugLog.debug("BbManager","enqueueScheduledMonitoringBeaconsIfNeeds() UserStatusWorker state -> $state")

                if(runCompleted)
                {
                    // Geofenceのリスタート
                    beaconMonitor?.let {
                        // Stop before start so the geofence is rebuilt from the beacon data just
                        // updated.
                        it.stopScan()
                        it.startScan()
                    }

                    // Uses KEEP, so a content limit check that is still pending is not duplicated.
                    enqueueUniqueContentSendLimitWorker()

                    // Rereads the interval: unchanged returns early, while a change cancels this
                    // request and schedules a new one.
                    enqueueScheduledMonitoringBeaconsIfNeeds()  // 新しいパラメータでワーカーを設定
                } else if (state == WorkInfo.State.FAILED) {
                    // Failures are only logged; the request stays scheduled for its next period.
                    DebugLog.debug("BbManager","enqueueScheduledMonitoringBeaconsIfNeeds() Reason -> ${workInfo.outputData.getString(UserStatusOutputKeys.FAILURE_REASON.key)}")
                }
            }
        }
        // Stored after the observer is posted but before it runs, so a later call can cancel this
        // request.
        beaconWorkId = workRequest.id
        DebugLog.debug("BbManager","enqueueScheduledMonitoringBeaconsIfNeeds() end")
    }

    /**
     * BLE filter settings, passed as is to the scanner by `startMonitoring` and after each user
     * status run. Set them before those calls for them to take effect.
     */
    @JvmField
    var monitorAll = false
    @JvmField
    var majorId : Int? = null
    @JvmField
    var minorId : Int? = null
    @JvmField
    var uuid: String? = null
    @JvmField
    var namespace: String? = null
    @JvmField
    var instanceId: String? = null
    /**
     * Passed to the scanner together with the filter fields above.
     */
    @JvmField
    var forceRestart = false

    // 端末ログ送信の定期実行
    private fun enqueueScheduledSendLogs()
    {
        // Reschedules log upload; called by `initialize` and when `sendLogsInterval` changes.
        DebugLog.debug("BbManager","enqueueScheduledSendLogs() start")

        val instance = WorkManager.getInstance(context)

        // The previous periodic request is cancelled so only one schedule stays active.
        sendLogWorkId?.let { instance.cancelWorkById(it) }

        // Minutes converted to milliseconds, for example 10 gives 600000;
        // `SdkConfig.defaultSendLogIntervalMs` replaces a result of 0.
        val newSendLogInterval = SdkConfigDao.getInstance().getSdkConfig().sendLogsInterval * 60 * 1000

        val periodMs = if(newSendLogInterval == 0L){
            SdkConfig.defaultSendLogIntervalMs
        }else{
            newSendLogInterval
        }

        val workRequest = PeriodicWorkRequest.Builder(SendLogWorker::class.java, periodMs, TimeUnit.MILLISECONDS)
            .addTag(SdkConfig.workerName)
            .build()
        // Plain enqueue; uniqueness depends on the cancel by `sendLogWorkId` above.
        instance.enqueue(workRequest)

        Handler(Looper.getMainLooper()).post{

            instance.getWorkInfoByIdLiveData(workRequest.id).observeForever { workInfo: WorkInfo? ->
                if(workInfo == null){ return@observeForever }

                val state = workInfo.state
                DebugLog.debug("BbManager","enqueueScheduledSendLogs() UserStatusWorker state -> $state")
                if (state == WorkInfo.State.FAILED) { DebugLog.debug("BbManager","enqueueScheduledSendLogs() Reason -> ${workInfo.outputData.getString(UserStatusOutputKeys.FAILURE_REASON.key)}")
                }
            }
        }
        // Remembered so the next call can cancel this request.
        sendLogWorkId = workRequest.id
        DebugLog.debug("BbManager","enqueueScheduledSendLogs() end")
    }

    /// ユーザーステータス送信の定期実行
    private fun enqueueScheduledUserStatus()
    {
        // Called by `initialize` and again from its own observer when `getStatusInterval` changes.
        DebugLog.debug("BbManager","enqueueScheduledUserStatus() start")
        val instance = WorkManager.getInstance(context)

        // 既存のワーカーをキャンセル
        userStatusWorkId?.let { instance.cancelWorkById(it) }

        // config設定値を保持（変化があればワーカーを再設定する）
        SdkConfigDao.getInstance().getSdkConfig().let{
            // Both values are kept so the observer can compare them with the config after each
            // run.
            userStatusIntervalSec = it.getStatusInterval
            userStatusLimitSec = it.sendLogsInterval
        }

        // Period in seconds from `getStatusInterval`; a value of 0 or any value below the
        // WorkManager minimum is raised to that minimum.
        val workRequest = PeriodicWorkRequest.Builder(UserStatusWorker::class.java, userStatusIntervalSec.toLong(), TimeUnit.SECONDS)
            .addTag(SdkConfig.workerName)
            .setConstraints(Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build())
            .build()

        // Both the cancel by id above and REPLACE under the unique name stop older user status
        // schedules from running on.
        instance.enqueueUniquePeriodicWork("jp.valnerio.worker.api.apikey.UserStatusWorker", ExistingPeriodicWorkPolicy.REPLACE, workRequest)
        Handler(Looper.getMainLooper()).post{

            // Tracks the previous state to detect a finished run, as in the beacon worker
            // observer.
            var lastState: WorkInfo.State? = null
            instance.getWorkInfoByIdLiveData(workRequest.id).observeForever { workInfo: WorkInfo? ->
                if(workInfo == null){ return@observeForever }

                val state = workInfo.state
                // True only on the RUNNING to ENQUEUED change that follows each completed run.
                val runCompleted = state == WorkInfo.State.ENQUEUED && lastState == WorkInfo.State.RUNNING
                lastState = state
                DebugLog.debug("BbManager","enqueueScheduledUserStatus() UserStatusWorker state -> $state")

                // After each finished run the config is reread, and dependent schedules and scans
                // are refreshed.
                if(runCompleted)
                {
                    SdkConfigDao.getInstance().getSdkConfig().let{
                        // Rescheduling from inside the callback replaces this request; its
                        // observer stays registered but receives no further runs.
                        if(userStatusIntervalSec != it.getStatusInterval) enqueueScheduledUserStatus()
                        // Compared with the snapshot taken at scheduling, not with the value used
                        // by the log worker itself.
                        if(userStatusLimitSec != it.sendLogsInterval) enqueueScheduledSendLogs()
                    }
                    // beacons情報更新
                    enqueueScheduledMonitoringBeaconsIfNeeds()
                    // Restarts BLE scanning with the current filter fields, only if the scanner
                    // exists.
                    bleScanner?.restartScanIfNeeds2(monitorAll,majorId,minorId,uuid,namespace,instanceId,forceRestart)
                    // Location requests are restarted on every finished user status run.
                    scanManager?.restartRequestLocation2()
                } else if (state == WorkInfo.State.FAILED) {
                    // Failures are only logged; the periodic schedule stays in place.
                    DebugLog.debug("BbManager","enqueueScheduledUserStatus() Reason -> ${workInfo.outputData.getString(UserStatusOutputKeys.FAILURE_REASON.key)}")
                }
            }
        }
        // Stored so the next reschedule can cancel this request.
        userStatusWorkId = workRequest.id
        DebugLog.debug("BbManager","enqueueScheduledUserStatus() end")
    }

    /// ログ投稿
    fun enqueueSendLogs()
    {
        // One-off log upload, used on app start, on forced sends and after extra info changes.
        DebugLog.debug("BbManager","enqueueSendLogs() start")

        val instance = WorkManager.getInstance(context)

        val workRequest = OneTimeWorkRequest.Builder(SendLogWorker::class.java)
            .addTag(SdkConfig.workerName)
            .build()
        // APPEND_OR_REPLACE chains this upload after one already pending; if the earlier one has
        // failed or been cancelled, it is replaced instead.
        instance.enqueueUniqueWork("jp.valnerio.worker.api.log.SendLogWorker", ExistingWorkPolicy.APPEND_OR_REPLACE, workRequest)

        Handler(Looper.getMainLooper()).post{

            val liveData = instance.getWorkInfoByIdLiveData(workRequest.id)
            // An anonymous object is used so the observer can remove itself through `this`.
            liveData.observeForever(object : Observer<WorkInfo?> {
                override fun onChanged(workInfo: WorkInfo?) {
                if(workInfo == null){ return }

                val state = workInfo.state
                DebugLog.debug("BbManager","enqueueSendLogs() SendLogWorker state -> $state")


                if (state == WorkInfo.State.FAILED) {
                    DebugLog.debug("BbManager","enqueueSendLogs() Reason -> ${workInfo.outputData.getString(UserStatusOutputKeys.FAILURE_REASON.key)}")
                }
                // Unlike the other observers this one removes itself once the work is finished, so
                // one-off uploads do not leave observers behind.
                if (state.isFinished) {
                    liveData.removeObserver(this)
                }
                }
            })
        }
        DebugLog.debug("BbManager","enqueueSendLogs() end")
    }

    /// コンテンツ送信上限ワーカーの起動
    fun enqueueUniqueContentSendLimitWorker() {
        // Called after beacon updates; pending beacon contents are handled when this check ends.
        DebugLog.debug("BbManager","enqueueContentSendLimit() start")
        val instance = WorkManager.getInstance(context)

        val workRequest = OneTimeWorkRequest.Builder(ContentSendLimitWorker::class.java)
            .addTag(SdkConfig.workerName)
            .build()
        // With KEEP, while an earlier check is pending this request is not enqueued; its WorkInfo
        // may then be null and the observer returns early.
        instance.enqueueUniqueWork("jp.valnerio.worker.api.ContentSendLimitWorker", ExistingWorkPolicy.KEEP, workRequest)

        Handler(Looper.getMainLooper()).post{

            instance.getWorkInfoByIdLiveData(workRequest.id).observeForever { workInfo: WorkInfo? ->
                if(workInfo == null){ return@observeForever }

                val state = workInfo.state
                DebugLog.debug("BbManager","enqueueContentSendLimit() ContentSendLimitWorker state -> $state")

                // Success and failure both continue, so waiting contents are processed even when
                // the limit check fails.
                if(state== WorkInfo.State.SUCCEEDED || state == WorkInfo.State.FAILED)
                {
                    if (state == WorkInfo.State.FAILED) {
                        DebugLog.debug("BbManager","enqueueContentSendLimit() Reason -> ${workInfo.outputData.getString(UserStatusOutputKeys.FAILURE_REASON.key)}")
                    }
                    // 保留コンテンツの処理
                    BeaconManager.getOrCreate(context).handleWaitingBeaconContentInfos()
                    // The status is read again after the contents are handled, so the `forceSend`
                    // check sees any values set by that step.
                    UserStatusDao.instance.getUserStatus().let{
                        // forceSend is cleared only when both check values are -1.0.
                        if(it.beaconUpdateLat == -1.0 && it.beaconUpdateLon == -1.0)
                        {
                            UserStatusDao.instance.updateUserStatus(
                                forceSend = false)
                        }
                    }
                }
            }
        }
        DebugLog.debug("BbManager","enqueueContentSendLimit() end")
    }

    /// Beacon取得
    fun enqueueMonitoringBeacon(detectedId: Int, forceUpdate: Int)
    {
        // One-off beacon update with a detected beacon id and a force flag; `ApiKeyWorker` success
        // calls it with (0, 0).
        DebugLog.debug("BbManager","enqueueMonitoringBeacon() start")
        val workManager = WorkManager.getInstance(context)
        val workRequest = OneTimeWorkRequest.Builder(BeaconWorker::class.java).addTag(SdkConfig.workerName).setInputData(workDataOf(
            BeaconInputKeys.DETECTED_BEACON_ID.key to detectedId,
            BeaconInputKeys.FORCE_UPDATE.key to forceUpdate
        )).setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()).build()
        // KEEP under a fixed name: a second call while one is pending is dropped, together with
        // its different input.
        workManager.enqueueUniqueWork("jp.valnerio.worker.api.beacon.BeaconWorker", ExistingWorkPolicy.KEEP, workRequest)
        Handler(Looper.getMainLooper()).post{

            workManager.getWorkInfoByIdLiveData(workRequest.id).observeForever { workInfo: WorkInfo? ->
                if(workInfo == null){ return@observeForever }

                val state = workInfo.state
                DebugLog.debug("BbManager","enqueueMonitoringBeacon() BeaconWorker state -> $state")

                // On success it does the same follow-up as a finished periodic beacon run, but
                // does not reschedule.
                if(state== WorkInfo.State.SUCCEEDED)
                {
                    // Geofenceのリスタート
                    beaconMonitor?.let {
                        it.stopScan()
                        it.startScan()
                    }
                    enqueueUniqueContentSendLimitWorker()

                }else if (state== WorkInfo.State.FAILED) {
                    // Failures are only logged.
                    DebugLog.debug("BbManager","enqueueMonitoringBeacon() Reason -> ${workInfo.outputData.getString(UserStatusOutputKeys.FAILURE_REASON.key)}")
                }
            }
        }
        DebugLog.debug("BbManager","enqueueMonitoringBeacon() end")
    }

    /**
     * Registered with the process lifecycle in `initialize`; each `initialize` call adds another
     * instance.
     */
    private class ProcessLifecycleObserver(private val context: Context) : LifecycleObserver
    {
        // Create, resume, pause and destroy only log.
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun onApplicationCreate()
        {
            DebugLog.debug("ProcessLifecycleObserver","_onCreate")
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onApplicationResume()
        {
            DebugLog.debug("ProcessLifecycleObserver","_onResume")
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onApplicationPause()
        {
            DebugLog.debug("ProcessLifecycleObserver","_onPause")
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onApplicationDestroy()
        {
            DebugLog.debug("ProcessLifecycleObserver","_onDestroy")
        }

        // The process reaches ON_START when the app's first activity starts.
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onApplicationStart()
        {
            DebugLog.debug("ProcessLifecycleObserver","_onStart")
            // Goes through the singleton, so it reaches the instance created first.
            getInstance(context).onAppBecomeActive()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onApplicationStop()
        {
            DebugLog.debug("ProcessLifecycleObserver","_onStop")
            // Moving to background only logs through `onAppBecomeInactive`.
            getInstance(context).onAppBecomeInactive()
        }
    }

    /// アプリがフォアグランド時にログ送信する
    fun onAppBecomeActive()
    {
        // Runs on each process ON_START.
        DebugLog.debug("BbManager","onAppBecomeActive()")

        val conf = SdkConfigDao.getInstance().getSdkConfig()
        // The user agent is recorded only when `recordUseragentFlg` equals 1.
        if(conf.recordUseragentFlg == 1) {
            LogDatabase.getInstance().setUserAgent(LibraryUtil.getUserAgent(context))
        }

        // Logs are uploaded each time the app comes to the foreground.
        enqueueSendLogs()
        // Forced, so coming to the foreground skips the interval check of the infrequent task.
        runInfrequentTask(true)
    }

    /// アプリがバックグラウンドへ移行した時の処理
    fun onAppBecomeInactive()
    {
        // No work besides the debug log.
        DebugLog.debug("BbManager","onAppBecomeInactive()")
    }

    /**
     * @brief
     * 通知経由でBroadcast送信されたIntentを取り扱う
     *
     * @detail
     * ビーコンIDとコンテンツを含む場合にコンテンツを表示する
     */
    fun onReceiveNotificationIntentExtras(intentExtras: Bundle?)
    {
        // Receives extras from a notification tap.
        DebugLog.debug("BbManager","onReceiveNotificationIntentExtras() start")
        // Null extras end the method with no action.
        if(intentExtras==null) {
            DebugLog.debug("BbManager","onReceiveNotificationIntentExtras() end")
            return
        }

        // 必要なキーが存在するかどうかを確認
        if(intentExtras.containsKey(ExtraKey.BEACON_ID.key) && intentExtras.containsKey(ExtraKey.CONTENT.key)) {
            // コンテンツ（リッチ）通知処理
            BbNotificationManager.getInstance(context).showLocalContent(intentExtras)
        }else{
            // Extras without both the beacon id and the content key are ignored.
            DebugLog.debug("BbManager","onReceiveNotificationIntentExtras(): Either key does not exist.")
        }
        DebugLog.debug("BbManager","onReceiveNotificationIntentExtras() end")
    }

    /// BeaconBankのプッシュデータか判定
    fun isValneRioMessage(data: Map<String, String>): Boolean
    {
        // Only the presence of the "valnerio" key is checked. Its content is not parsed here.
        return data["valnerio"] != null
    }

    /// 受信したプッシュ通知の処理
    fun onReceiveRemoteMessageData(data: Map<String, String>?)
    {
        DebugLog.debug("BbManager","onReceiveRemoteMessageData() start")

        // Both a null map and a missing `valnerio` key end the method.
        val encodedNotificationData = data?.get("valnerio")
        if(encodedNotificationData == null)
        {
            DebugLog.debug("BbManager","onReceiveRemoteMessageData() json is empty.")
            DebugLog.debug("BbManager","onReceiveRemoteMessageData() end")
            return
        }

        // A missing `notification_type` and JSON that cannot be parsed both produce an empty type,
        // which matches neither branch below.
        val notificationType = try {
            val json = JSONObject(encodedNotificationData)
            if(json.has("notification_type"))
            {
                json.getString("notification_type")
            }else{
                ""
            }
        } catch (e: Exception) {
            // JSONパースエラーの場合は空文字を返す
            DebugLog.debug("BbManager","JSONパースエラー json:$encodedNotificationData e:$e")
            ""
        }

        // "content" passes the whole raw payload to the notification manager, "wakeup" triggers
        // the conditional content check, and any other type is ignored.
        if(notificationType == "content")
        {
            // コンテンツ通知処理
            BbNotificationManager.getInstance(context).registerRemotePushContentNotification(encodedNotificationData)
        } else if(notificationType == "wakeup") {
            // wakeup通知処理
            BeaconManager.getOrCreate(context).checkConditionalContentIfNeeds2()
        }

        DebugLog.debug("BbManager","onReceiveRemoteMessageData() end")
    }

    /**
     * Asynchronous: only the success case is handled, and the id is stored in the user status
     * whenever it arrives.
     */
    fun fetchAppSetId()
    {
        AppSet.getClient(context).appSetIdInfo.addOnSuccessListener { info: AppSetIdInfo ->
            val scope = info.scope
            val id = info.id

            DebugLog.debug("BbManager", "AppSetID: $id  scope:$scope")
            // Stores the App Set id in the user status.
            UserStatusDao.instance.updateUserStatus(appsetId = id)
        }
    }

    /// 処理状況の通知
    fun notify(resultStatusCode: ResultCode, message: String = "")
    {
        // Sends the code to the listener, then may start monitoring automatically.
        DebugLog.debug("BbManager","sendNotificationToApp() start")
        // The listener is called before any automatic start.
        listener?.onMessage(resultStatusCode, message)

        // Only a start requested earlier is resumed; without one these codes just reach the
        // listener.
        if(startRequested)
        {
            // Either terms agreement or authorization success may be the last missing condition,
            // so both retry `startMonitoring`, which checks everything again.
            if(ResultCode.BB_TERMS_AGREED == resultStatusCode)
            {
                // 自動的にスタート
                startMonitoring()
            }else if(ResultCode.BB_APIKEY_AUTHORIZED == resultStatusCode)
            {
                // 自動的にスタート
                startMonitoring()
            }
        }
        DebugLog.debug("BbManager","sendNotificationToApp() end")
    }

    /// APIKEY認証リクエスト
    private fun enqueueApiKeyWorker(startBeaconAfterSuccess: Boolean)
    {
        // `startBeaconAfterSuccess` is passed the result of `isSupportedOs` by both callers.
        DebugLog.debug("BbManager","enqueueApiKeyWorker() start")

        val instance = WorkManager.getInstance(context)

        val workRequest = OneTimeWorkRequest.Builder(ApiKeyWorker::class.java)
            .addTag(SdkConfig.workerName)
            .setConstraints(Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build())
            .build()
        // KEEP under a fixed name: repeated calls while a request is pending add no second
        // request; the duplicate's observer sees no WorkInfo.
        instance.enqueueUniqueWork("jp.valnerio.worker.api.apikey.ApiKeyWorker", ExistingWorkPolicy.KEEP, workRequest)

        Handler(Looper.getMainLooper()).post{

            // Workerの状態を観察
            instance.getWorkInfoByIdLiveData(workRequest.id).observeForever { workInfo: WorkInfo? ->
                if(workInfo == null){return@observeForever }

                // Each state change of the request is logged before it is handled.
                val state = workInfo.state
                DebugLog.debug("BbManager","enqueueApiKeyWorker() ApiKeyWorker state -> $state")

                // `authorized` is set before `notify`, so an automatic `startMonitoring` from
                // `notify` passes its authorization check.
                if (state== WorkInfo.State.SUCCEEDED) {
                    // 必要に応じてstartMonitoring()を自動実行
                    authorized = true
                    notify(ResultCode.BB_APIKEY_AUTHORIZED)
                    if(startBeaconAfterSuccess) {
                        // An immediate beacon update with id 0 and no forced update, only on BLE
                        // devices.
                        enqueueMonitoringBeacon(0,0)
                    }
                    // A pending forced send is flushed as soon as authorization succeeds.
                    if( UserStatusDao.instance.getUserStatus().forceSend )
                    {
                        enqueueSendLogs()
                    }
                    // Group downloads are scheduled only after authorization.
                    enqueueScheduledDownloadGroupsWorker()

                }else if (state== WorkInfo.State.FAILED) {
                    // Failure is reported to the listener: the configured network error message
                    // maps to `BB_ERROR_NETWORK`, and any other reason, including null, is sent
                    // with `BB_ERROR_WORKER`.
                    val reason = workInfo.outputData.getString(ApiKeyOutputKeys.FAILURE_REASON.key)
                    DebugLog.debug("BbManager","enqueueApiKeyWorker() Reason -> $reason")

                    // ネットワークエラーの場合はBB_ERROR_NETWORK
                    if(reason == SdkConfig.networkErrorMessage) {
                        notify(ResultCode.BB_ERROR_NETWORK)
                    }else
                    {
                        // A null reason is sent as the text "null" because of the string template.
                        notify(ResultCode.BB_ERROR_WORKER, "$reason")
                    }
                }
            }
        }

        DebugLog.debug("BbManager","enqueueApiKeyWorker() end")
    }

    /// GCMトークン登録処理
    private fun enqueueDeviceToken(deviceToken: String)
    {
        // Sends a device token after a 5-second delay once a network is available.
        DebugLog.debug("BbManager","enqueueRegisterFcmToken() start")
        // Stored first so `runInfrequentTask` can send it again until a run succeeds.
        this.deviceToken = deviceToken

        val instance = WorkManager.getInstance(context)

        // The token is passed as worker input under `DeviceTokenInputKeys.TOKEN`.
        val workRequest = OneTimeWorkRequest.Builder(DeviceTokenWorker::class.java)
            .addTag(SdkConfig.workerName)
            .setInitialDelay(5, TimeUnit.SECONDS)
            .setConstraints(Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)   // ネットワーク接続必須
                .build())
            .setInputData(workDataOf(DeviceTokenInputKeys.TOKEN.key to deviceToken))
            .build()

        // With KEEP, while an earlier token request is pending this one is not enqueued; the field
        // above still holds the newer token.
        instance.enqueueUniqueWork("jp.valnerio.worker.api.apikey.DeviceTokenWorker", ExistingWorkPolicy.KEEP, workRequest)

        Handler(Looper.getMainLooper()).post{

            instance.getWorkInfoByIdLiveData(workRequest.id).observeForever { workInfo: WorkInfo? ->
                if(workInfo == null){return@observeForever }

                val state = workInfo.state
                DebugLog.debug("BbManager","enqueueDeviceToken() DeviceTokenWorker state -> $state")

                if (state == WorkInfo.State.FAILED) {
                    DebugLog.debug("BbManager","enqueueDeviceToken() Reason -> ${workInfo.outputData.getString(DeviceTokenOutputKeys.FAILURE_REASON.key)}")
                }else if (state == WorkInfo.State.SUCCEEDED) {
                    // Clearing the token stops `runInfrequentTask` from sending it again.
                    this.deviceToken = ""
                }
            }
        }

        DebugLog.debug("BbManager","enqueueRegisterFcmToken() end")
    }

    /// モニタリング開始
    fun startMonitoring()
    {
        // Each check below leaves `startRequested` set, so a blocked start is retried later.
        DebugLog.debug("BbManager","startMonitoring() start")
        // Recorded before the checks so `notify` and `runInfrequentTask` know a start is wanted.
        startRequested = true

        // Checked first; `notify` retries once `BB_APIKEY_AUTHORIZED` arrives.
        if(!authorized) {
            DebugLog.debug("BbManager","startMonitoring() Not Authrized.")
            DebugLog.debug("BbManager","startMonitoring() end")
            return
        }
        // Without Bluetooth LE the request stays recorded but can never pass this check.
        if(!isSupportedOs()) {
            DebugLog.debug("BbManager","startMonitoring() Not Support OS.")
            DebugLog.debug("BbManager","startMonitoring() end")
            return
        }
        val conf = SdkConfigDao.getInstance().getSdkConfig()
        // Terms are required unless `agreementNotRequired` is set in the config.
        if(BbSettingsDao.instance.getBbSettings().agreementTimestamp == 0L && !conf.agreementNotRequired)
        {
            DebugLog.debug("BbManager","startMonitoring() Not agree to the terms.")
            DebugLog.debug("BbManager","startMonitoring() end")
            return
        }

        // Alias used inside the nested lambdas, where `it` and shadowed names would hide the outer
        // instance.
        val bbManager = this

        // Monitoring starts only if all three managers exist, which requires `initialize` on a
        // supported device.
        scanManager?.let{ scanManager->
            beaconMonitor?.let { beaconMonitor ->
                bleScanner?.let { bleScanner ->
                    bbManager.monitoring = true

                    // Location first, then geofence, then BLE scan with the current filter fields.
                    scanManager.startRequestLocation2()

                    // start permanent scan
                    beaconMonitor.startScan()
                    // collects detected beacon signals
                    bleScanner.startScan2(monitorAll,majorId,minorId,uuid,namespace,instanceId,forceRestart)
                    // Cleared only on a successful start, which ends the automatic retries.
                    this@BbManager.startRequested = false
                    DebugLog.debug("BbManager","startMonitoring() end")
                    // Returns from `startMonitoring`, skipping the not-initialized warning below.
                    return
                }
            }
        }
        // 何れかが存在しない
        Log.w("BbManager", "startMonitoring() Not Initialized BbManager. Please execute BbManager.initialize().")
        // Reached when any manager is null; `startRequested` stays true.
        DebugLog.debug("BbManager","startMonitoring() end")
    }

    /// 監視対象Beaconの取得を停止
    fun stopMonitoring()
    {
        // Stops all three managers that exist and cancels any pending automatic start.
        DebugLog.debug("BbManager","stopMonitoring() start")
        // Clearing this stops `notify` and `runInfrequentTask` from starting monitoring again.
        startRequested = false
        monitoring = false

        // Each manager is stopped only if `initialize` created it.
        scanManager?.stopRequestLocation2()
        beaconMonitor?.stopScan()
        bleScanner?.stopScan2()
        DebugLog.debug("BbManager","stopMonitoring() end")
    }

    /**
     * Returns the same flag as `isMonitoring`.
     */
    fun isMonitoringStarted(): Boolean { return monitoring }

    /**
     * True between a successful `startMonitoring` and `stopMonitoring`.
     */
    fun isMonitoring(): Boolean { return monitoring }

    /// 利用規約の同意状況を返す
    fun isTermsAgreed(): Boolean
    {
        DebugLog.debug("BbManager","isTermsAgreed() start")
        val settings = BbSettingsDao.instance.getBbSettings()
        DebugLog.debug("BbManager","isTermsAgreed() end")
        // Same rule as `confirmTermsOfUse`: any timestamp above 0 means agreed.
        return settings.agreementTimestamp > 0L
    }

    /// デバッグ通知（BbManager）
    fun sendDebugMessage(message: String)
    {
        // Debug messages are sent only while `debugEnabled` is true and a listener is set.
        if(debugEnabled) {
            listener?.onMessage(ResultCode.BB_DEBUG, message)
        }
    }

    /// デバイスのパーミッション状況送信
    private fun sendPermissionStatus()
    {
        // Only reports to the listener; permissions are not requested here.
        DebugLog.debug("BbManager","sendPermissionStatus() start")

        // Only `LocationPermission.NOT` is reported; any other result sends nothing.
        val res = PermissionUtil.getLocationPermission(context)
        // 位置情報権限未許可
        if(res == LocationPermission.NOT)
        {
            notify(ResultCode.BB_ERROR_PERMISSION_DENIED, "Permission denied (ACCESS_FINE_LOCATION)")
        }
        DebugLog.debug("BbManager","sendPermissionStatus() end")
    }

    /// サポート対象端末かチェック（BLE対応）
    fun isSupportedOs(): Boolean
    {
        // Devices without the Bluetooth LE feature are unsupported; every other device is
        // supported.
        if(!context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
        {
            return false
        }

        return true
    }

    /**
     * @brief
     * 外部から外部アプリの情報を設定する
     *
     * @detail
     * 　アプリ側から任意に設定する関連情報をセットするメソッド。
     * 　外部リンク先やゲームデータなど、アプリ側から通知タップ時に受け取るextraデータの値を設定する。
     *   引数のデータはSDKから変更しないのでローカルで管理し、サーバー送信する。
     *
     * @param extra1 外部アプリで想定しているデータ値文字列1
     * @param extra2 外部アプリで想定しているデータ値文字列2
     *
     */
    fun setExtraInfo(extra1: String, extra2: String) {
        // Stores the two values and uploads them only when either one differs from the stored
        // settings.
        DebugLog.debug("BbManager","setExtraInfo() start")
        val settings = BbSettingsDao.instance.getBbSettings()

        // Calling again with the same values does nothing, so repeated calls do not upload again.
        if(settings.extra1 != extra1 || settings.extra2 != extra2) {
            BbSettingsDao.instance.updateSettings(extra1 = extra1, extra2 = extra2)    // local保存
            // Marks the change so the upload started below includes the new values.
            UserStatusDao.instance.updateUserStatus(changedExtra = true)   // api登録

            // Starts an immediate upload instead of waiting for the periodic one.
            enqueueSendLogs()   // コマンドキック
        }

        DebugLog.debug("BbManager","setExtraInfo() end")
    }

    /**
     * @brief
     * SDKの表示情報を保存し、通知チャンネルを設定する
     */
    fun setNotificationChannel(channel: NotificationChannel) {
        // Passes the channel to the notification manager.
        DebugLog.debug("BbManager","setNotificationChannel() start")
        BbNotificationManager.getInstance(context).setNotificationChannel(channel)
        DebugLog.debug("BbManager","setNotificationChannel() end")
    }

    /**
     * @brief
     * SDKの表示情報を保存し、グループキーを設定する
     */
    fun setNotificationGroupKey(groupKey: String) {
        DebugLog.debug("BbManager","setNotificationGroupKey() start")
        // Passes the group key to the notification manager.
        BbNotificationManager.getInstance(context).notificationGroupKey = groupKey
        DebugLog.debug("BbManager","setNotificationGroupKey() end")
    }

    /**
     * @brief
     * SDKの表示情報を保存し、アイコンを設定する
     *
     * @detail
     * 通知のスモールアイコンを設定する
     */
    fun setNotificationSmallIconResId(iconResId: Int) {
        DebugLog.debug("BbManager","setNotificationSmallIconResId() start")
        // Passes the icon resource id to the notification manager.
        BbNotificationManager.getInstance(context).smallIconResId = iconResId
        DebugLog.debug("BbManager","setNotificationSmallIconResId() end")
    }

    fun getNotificationOrNull(): Notification?
    {
        return notification
    }
}
