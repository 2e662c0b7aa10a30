/*
 * Turns batched BLE scan results into beacon Enter and Exit events. Each record is checked for
 * consent and format, matched against stored beacons, cached to suppress repeats and logged;
 * beacons in groups are also queued for notification handling. Unidentified beacons are either
 * logged at once or looked up through a WildcardBeaconWorker, whose result re-enters the Enter
 * path through onGetWildcardBeaconInfoResponse2. Cache entries not seen for longer than
 * SdkConfig.shortIntervalMs become Exit events through deleteBeaconCacheIfNeeds and onExit2.
 * Queued notifications wait in a lock-guarded list until a ContentSendLimitWorker finishes, and
 * scanning runs either through BleScanService or a PendingIntent delivered to
 * BleScanBroadcastReceiver.
 */
package beacon

import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.beacon.BbSettingsDao
import app.beacon.CachedBeaconDao
import app.beacon.LogDatabase
import app.beacon.SdkConfigDao
import app.beacon.GeoDao
import app.beacon.UserStatusDao
import app.coordination.BbManager
import app.http.DebugLog
import app.http.LibraryUtil
import app.http.LocalLog
import app.http.PermissionUtil
import app.local.TargetBeacon
import app.local.BeaconCache
import app.local.BeaconGroup
import app.local.UserGroup
import app.types.BeaconEvent
import app.types.BeaconTargetFilter
import app.types.LocationPermission
import app.types.ResultCode
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.valnerio.entities.coordination.ContentInfo
import jp.valnerio.manager.notification.BbNotificationManager
import jp.valnerio.receiver.BleScanBroadcastReceiver
import jp.valnerio.service.BleScanService
import jp.valnerio.worker.api.conditionalcontent.ConditionalContentInputKeys
import jp.valnerio.worker.api.conditionalcontent.ConditionalContentWorker
import jp.valnerio.worker.api.contentsendlimit.ContentSendLimitWorker
import jp.valnerio.worker.api.userstatus.UserStatusOutputKeys
import jp.valnerio.worker.api.wildcardbeacon.WildcardBeaconInputKeys
import jp.valnerio.worker.api.wildcardbeacon.WildcardBeaconOutputKeys
import jp.valnerio.worker.api.wildcardbeacon.WildcardBeaconWorker
import org.json.JSONObject
import sdk.config.SdkConfig

/**
 * Instances come only from getOrCreate. The context is kept for the life of the instance, while
 * SdkConfig, settings and user status are read again from their DAOs on each call.
 */
class BeaconManager private constructor(private val context: Context) {

    /**
     * BbManager supplies the listener, the monitoring and debug flags, forceRestart,
     * enqueueSendLogs and error reporting through notify.
     */
    private val config = BbManager.getInstance(context)
    private val notificationManager = BbNotificationManager.getInstance(context)

    // BLEスキャン
    private var bluetoothAdapter = getBluetoothAdapter()

    /**
     * Throttle timestamps in milliseconds. Because they start at 0, the first call of each
     * throttled method always does its work.
     */
    private var lastBeaconCacheDeleteAt: Long = 0
    private var lastWildcardDeleteAt: Long = 0
    private var lastConditionalCheckAt: Long = 0

    /**
     * Set once a scan has been handed off (service started, or startScan accepted) and cleared by
     * stopScan2; startScan2 refuses to start again while it is true.
     */
    var isScanning = false
        private set
    /**
     * Mode last passed to startScan on the PendingIntent path, which restartScanIfNeeds2 compares
     * with the configured bleScanMode. It stays 0 until that path has run.
     */
    private var scanMode = 0

    /**
     * Events wait here between enqueueContentSendLimitAndPushNotify2 and
     * handleWaitingBeaconContentInfos. The scan path adds and the main thread drains, so every
     * access goes through lock.
     */
    private var waitingBeaconEvents = mutableListOf<PendingEvent>()
    private val lock = Any()

    // region ===== BLE データ判定 =====

    private fun isIBeacon(record: ByteArray): Boolean {
        // Accepts only a record of exactly 23 bytes whose first two bytes match the values checked
        // here. The size check also guarantees that index 22, read as tx power in onBeaconFound2,
        // exists.
        val hasExpectedSize = record.size == 23
        return hasExpectedSize && record[0].toInt() == 0x02 && record[1].toInt() == 0x15
    }

    // endregion

    // region ===== 属性バインド =====

    // 定義されている属性のみKey-Valueにbind
    private fun createBeaconAttributesMap(beacon: TargetBeacon, attributeParams: String): HashMap<String, String> {
        // Builds one entry per name in the comma-separated attributeParams. latitude, longitude
        // and altitude come from the beacon's own fields; any other name comes from the beacon's
        // attributes JSON, or is an empty string when the JSON is missing or lacks that key. For
        // example, "latitude,floor" with attributesJson {"floor":"3"} yields latitude from
        // beacon.latitude and floor=3. Names are not trimmed, so "latitude, floor" produces a key
        // " floor".
        DebugLog.debug(BEACON_MANAGER_TAG, "createBeaconAttributesHashMap() start")
        val beaconAttributesHash = HashMap<String, String>()
        val filtersList = attributeParams.split(",")
        DebugLog.debug(BEACON_MANAGER_TAG, "getBeaconAttributes attributeParams:" + attributeParams + " attributesJson:" + beacon.attributesJson)

        var attributesJson: JSONObject? = null

        try {
            // A null or empty attributesJson leaves attributesJson null, so every non-coordinate
            // name maps to an empty value instead of failing.
            if (beacon.attributesJson != null && beacon.attributesJson.length > 0) {
                attributesJson = JSONObject(beacon.attributesJson)
            }
            for (attr in filtersList) {
                when (attr) {
                    "latitude" -> {
                        beaconAttributesHash["latitude"] = beacon.latitude.toString()
                        DebugLog.debug(BEACON_MANAGER_TAG, "  put latitude:" + beaconAttributesHash["latitude"])
                    }
                    "longitude" -> {
                        beaconAttributesHash["longitude"] = beacon.longitude.toString()
                        DebugLog.debug(BEACON_MANAGER_TAG, "  put longitude:" + beaconAttributesHash["longitude"])
                    }
                    "altitude" -> {
                        beaconAttributesHash["altitude"] = beacon.altitude.toString()
                        DebugLog.debug(BEACON_MANAGER_TAG, "  put altitude:" + beaconAttributesHash["altitude"])
                    }
                    else -> {
                        val value: String = if (attributesJson != null && attributesJson.has(attr)) {
                            attributesJson.getString(attr)
                        } else {
                            ""
                        }
                        beaconAttributesHash[attr] = value
                        DebugLog.debug(BEACON_MANAGER_TAG, "  put $attr:${beaconAttributesHash[attr]}")
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception ends the loop, and the map built so far is still returned. A malformed
            // attributesJson fails in the JSONObject constructor before the loop, which yields an
            // empty map.
            e.printStackTrace()
        }

        DebugLog.debug(BEACON_MANAGER_TAG, "createBeaconAttributesHashMap() end")
        return beaconAttributesHash
    }

    // endregion

    // region ===== ビーコン検出 =====

    fun onBeaconFound2(device: BluetoothDevice, rssi: Int, scanRecord: ByteArray) {
        // Handles one advertisement. After the consent and format checks, it identifies the beacon
        // by uuid, major, minor and address plus the last known position, then takes one of three
        // routes. An unidentified beacon is cached and either logged or queried as a wildcard. An
        // identified beacon without groups is cached and logged as an Enter once. An identified
        // beacon with groups passes proximity, duplicate and user-status checks, then is cached,
        // queued for notification, logged and followed by a conditional-content request. A beacon
        // counts as present while its cache entry exists, and repeat sightings only refresh
        // lastDetected.
        DebugLog.debug(BEACON_MANAGER_TAG, "onBeaconFound() start")
        val bbSettings = BbSettingsDao.instance.getBbSettings()
        val state = SdkConfigDao.getInstance().getSdkConfig()
        val bbData = UserStatusDao.instance.getUserStatus()

        // ① 同意チェック
        if (bbSettings.agreementTimestamp <= 0 && !state.agreementNotRequired) {
            DebugLog.info(BEACON_MANAGER_TAG, "onBeaconFound() not agreed")
            DebugLog.debug(BEACON_MANAGER_TAG, "onBeaconFound() end")
            return
        }
        // ② iBeaconフォーマットチェック
        if (!isIBeacon(scanRecord)) {
            DebugLog.debug(BEACON_MANAGER_TAG, "onBeaconFound() not iBeacon format")
            DebugLog.debug(BEACON_MANAGER_TAG, "onBeaconFound() end")
            return
        }
        // ③ デバイス情報取得
        val deviceName = if (device.address.isNotEmpty()) device.address else SdkConfig.unknownValue
        val uuid = LibraryUtil.getUuid(scanRecord)
        val major = LibraryUtil.getMajor(scanRecord)
        val minor = LibraryUtil.getMinor(scanRecord)
        // Tx power is the last byte of the 23-byte record, kept signed by toInt, and feeds both
        // calculateDistance and the proximity checks.
        val power = scanRecord[22].toInt()
        DebugLog.debug(BEACON_MANAGER_TAG, "beacon->$uuid $major $minor RSSI:$rssi power:$power name: address:$deviceName")

        // ④ 環境値
        val now = System.currentTimeMillis()
        val distance = LibraryUtil.calculateDistance(rssi, power).toFloat()
        // Seconds since the last scan start recorded by startScan2. For example, now = 125_000 ms
        // and lastScanStartTime = 65_000 ms gives 60.
        val timeLag = (now - bbData.lastScanStartTime) / 1000
        // These DAO instances serve all branches below. findBeacon receives the last known
        // latitude and longitude along with the identity, so a match can depend on where the
        // device was.
        val sqlManager = GeoDao.getInstance()
        val cachedBeaconDao = CachedBeaconDao.getOrCreateInstance()

        // ⑤ Beacon 特定（ターゲット/ワイルドカード）
        val beacon = sqlManager.findBeacon(
            uuid,
            major,
            minor,
            deviceName,
            bbData.lastLat,
            bbData.lastLon
        )
        // A null result means no stored beacon matched, which leads to the wildcard and
        // unlisted-beacon handling below.
        DebugLog.debug(BEACON_MANAGER_TAG, "findBeacon result: $beacon")
        // ⑥ Beacon 未特定
        if (beacon == null) {
            // wildcard ビーコン候補チェック
            val wildcardBeacon = sqlManager.findWildcardBeacon(uuid, major)
            // Beacon キャッシュ（不明ビーコン候補）
            if (cachedBeaconDao.getByIdentity(uuid, major, minor, deviceName) == null) {
                // This is the first sighting of an unidentified identity. It is cached with
                // beaconId 0, and that entry's lastDetected drives its later Exit. Repeat
                // sightings take the else branch below and only refresh that time, so the inquiry
                // or the unlisted Enter log happens once per presence.
                val longitude = bbData.lastLon
                cachedBeaconDao.save(
                    0, uuid, major, minor,
                    deviceName, rssi, bbData.lastLat, longitude,
                    bbData.lastAlt, bbData.lastAccuracy, bbData.lastVerticalAccuracy,
                    timeLag, distance
                )
                // 不明ビーコン設定がオンの場合
                if (wildcardBeacon == null && state.disableUnlistedBeaconInquiries) {
                    // Logged as an unlisted Enter without any server query only when no wildcard
                    // candidate matched uuid and major and inquiries for unlisted beacons are
                    // disabled. A wildcard match always goes to the worker.
                    DebugLog.info(BEACON_MANAGER_TAG,
                        "問い合わせずにEnterログ記録 $uuid $major/$minor $deviceName")
                    LogDatabase.getInstance().saveIBeaconEvent(
                        BeaconTargetFilter.NOT_TARGET_BEACON,
                        BeaconEvent.ENTER,
                        System.currentTimeMillis() / 1000,
                        uuid, major, minor, deviceName,
                        bbData.lastLat, bbData.lastLon, bbData.lastAlt,
                        bbData.lastAccuracy, bbData.lastVerticalAccuracy,
                        timeLag, rssi, distance
                    )
                } else {
                    // 照会が必要
                    val cachedBeacon = cachedBeaconDao.getByIdentity(uuid, major, minor, deviceName)
                    // wildcard beacon
                    val wildcardId = wildcardBeacon?.id ?: 0L

                    // The row is read back after saving so the worker receives the stored record;
                    // a null row makes enqueueGetWildcardBeaconInfo2 return without scheduling
                    // anything. A wildcardId of 0 means no wildcard candidate matched.
                    enqueueGetWildcardBeaconInfo2(cachedBeacon, rssi, power, wildcardId)
                }
            } else {
                // The entry already exists, so only its last-detected time moves, which keeps
                // deleteBeaconCacheIfNeeds from turning it into an Exit.
                cachedBeaconDao.updateLastDetectedByIdentity(uuid, major, minor, deviceName)
            }
            // ⑦ Beacon 特定済み
        } else {
            // 所属グループなし
            if (beacon.groups.isEmpty()) {
                // A known beacon without groups is logged as a non-target Enter once per cache
                // lifetime. No notification and no conditional-content request follow.
                if (cachedBeaconDao.getByBeaconId(beacon.id) == null) {
                    // touchBeacon refreshes the stored beacon record on every sighting,
                    // independently of the cache entry that tracks presence.
                    sqlManager.touchBeacon(beacon.id)
                    val beaconId = beacon.id
                    val longitude = bbData.lastLon
                    cachedBeaconDao.save(
                        beaconId, uuid, major, minor,
                        deviceName, rssi, bbData.lastLat, longitude,
                        bbData.lastAlt, bbData.lastAccuracy, bbData.lastVerticalAccuracy,
                        timeLag, distance
                    )
                    LogDatabase.getInstance().saveIBeaconEvent(
                        BeaconTargetFilter.NOT_TARGET_BEACON,
                        BeaconEvent.ENTER,
                        now / 1000,
                        uuid, major, minor, deviceName,
                        bbData.lastLat, bbData.lastLon, bbData.lastAlt,
                        bbData.lastAccuracy, bbData.lastVerticalAccuracy,
                        timeLag, rssi, distance
                    )
                } else {
                    sqlManager.touchBeacon(beacon.id)
                    cachedBeaconDao.updateLastDetectedByIdentity(uuid, major, minor, deviceName)
                }
                // 所属グループあり
            } else {
                // 距離未満（proximity外）のビーコンのため無視
                if (!LibraryUtil.matchesProximity(beacon.proximity, rssi, power)) {
                    // Out-of-range sightings return here before the cache is touched. They do not
                    // keep an existing entry alive, so the beacon still exits once only such
                    // sightings arrive.
                    DebugLog.debug(BEACON_MANAGER_TAG, "onBeaconFound() end")
                    return
                }
                // 直近でEnterまたはExit判定済み（重複）のため無視
                if (cachedBeaconDao.getByBeaconId(beacon.id) != null) {
                    // The beacon has already entered, so both timestamps are refreshed and no
                    // second Enter log or notification is produced.
                    sqlManager.touchBeacon(beacon.id)
                    cachedBeaconDao.updateLastDetected(beacon.id)
                    DebugLog.debug(BEACON_MANAGER_TAG, "onBeaconFound() end")
                    return
                }
                // A user status other than SdkConfig.defaultState suppresses the Enter. Since
                // nothing has been cached yet, the next sighting is evaluated again from scratch.
                if (bbData.userStatus != SdkConfig.defaultState) {
                    DebugLog.debug(BEACON_MANAGER_TAG, "ユーザー状態異常のため無視")
                    DebugLog.debug(BEACON_MANAGER_TAG, "onBeaconFound() end")
                    return
                }
                // 最新のLastDetectedAを更新
                sqlManager.touchBeacon(beacon.id)
                // Beaconキャッシュ（ターゲットビーコン候補）を保存
                val beaconId = beacon.id
                val longitude = bbData.lastLon
                // Saving here makes every later sighting of this beacon take the duplicate path
                // above until the entry expires.
                cachedBeaconDao.save(
                    beaconId, uuid, major, minor,
                    deviceName, rssi, bbData.lastLat, longitude,
                    bbData.lastAlt, bbData.lastAccuracy, bbData.lastVerticalAccuracy,
                    timeLag, distance
                )
                // 通知判定
                var isPushNotificationsEnabled = false
                if (beacon.groups.size > 0 &&
                    (bbSettings.agreementTimestamp > 0 || state.agreementNotRequired))
                    isPushNotificationsEnabled = true

                // 通知対象の内容
                if (isPushNotificationsEnabled) {
                    // Attributes come from the user status attributeParams, and the contents come
                    // from the notification manager for ENTER. User groups are flattened across
                    // all of the beacon's groups. The event is only queued; delivery waits for the
                    // send-limit worker. The Enter log below records 1 when notification was
                    // enabled and a listener is set (otherwise 0), together with the joined group
                    // ids and wildcard id 0.
                    val attributesMap = createBeaconAttributesMap(beacon, bbData.attributeParams)
                    val contentsToNotify = notificationManager.extractContentInfosToNotify(beacon, BeaconEvent.ENTER)
                    val beaconGroups = beacon.groups
                    val userGroups = beaconGroups.flatMap { it.userGroups }
                    enqueueContentSendLimitAndPushNotify2(
                        BeaconEvent.ENTER,
                        contentsToNotify,
                        beacon.id,
                        rssi,
                        beaconGroups,
                        userGroups,
                        attributesMap
                    )
                }
                // Enterログ記録
                LogDatabase.getInstance().saveBeaconEvent(
                    BeaconTargetFilter.TARGET_BEACON,
                    BeaconEvent.ENTER,
                    now / 1000,
                    beacon.id,
                    deviceName,
                    if (isPushNotificationsEnabled && config.listener != null) 1 else 0,
                    bbData.lastLat,
                    bbData.lastLon,
                    bbData.lastAlt,
                    bbData.lastAccuracy,
                    bbData.lastVerticalAccuracy,
                    timeLag,
                    rssi,
                    LibraryUtil.joinBeaconGroupIds(beacon),
                    0L,
                    distance
                )
                // 条件付きコンテンツチェック
                enqueueCheckConditionalContent2()
            }
        }
        // Every path that did not return early ends here. The unidentified and ungrouped paths
        // finish without a conditional-content request.
        DebugLog.debug(BEACON_MANAGER_TAG, "onBeaconFound() end")
    }

    /**
     * Entry point for a batch of scan results; the 1000 ms report delay in createScanSettings
     * makes results arrive as lists. Each result's manufacturer data for id 0x004C goes to
     * onBeaconFound2, then logs are sent once per batch unless realtime sending is disabled.
     */
    fun onBeaconsFound2(scanRecords: List<ScanResult>) {
        DebugLog.debug(BEACON_MANAGER_TAG, "onBeaconsFound() start")

        for (scanResult in scanRecords) {
            try {
                // getManufacturerSpecificData returns the payload without the two-byte company id,
                // which is the form isIBeacon checks. Results with no record or without that id
                // are skipped.
                val scanRecord = scanResult.scanRecord?.getManufacturerSpecificData(0x004C)
                if (null != scanRecord) {
                    // ビーコンが見つかったとき
                    onBeaconFound2(scanResult.device, scanResult.rssi, scanRecord)
                }
            } catch (e: NullPointerException) {
                // The exception is caught inside the loop, so a null in one result does not stop
                // the rest of the batch.
                e.printStackTrace()
            }
        }

        val state = SdkConfigDao.getInstance().getSdkConfig()
        // Sending is skipped when disableRealtimeSendLogs is set.
        if (!state.disableRealtimeSendLogs) {
            config.enqueueSendLogs()
        }

        DebugLog.debug(BEACON_MANAGER_TAG, "onBeaconsFound() end")
    }

    // endregion

    // region ===== 追い出し =====

    fun onExit2(beaconIds: List<Long>) {
        // Turns each id into an Exit, skipping ids with no cache entry. Known beacons with groups
        // get a target Exit log and a queued EXIT notification with rssi 0 and empty attributes.
        // All others get a non-target Exit log built from the cached identity. The cache entry is
        // deleted afterwards in both cases, so a later sighting counts as a new Enter.
        DebugLog.debug(BEACON_MANAGER_TAG, "onExit() start")
        val bbSettings = BbSettingsDao.instance.getBbSettings()
        val state = SdkConfigDao.getInstance().getSdkConfig()
        val bbData = UserStatusDao.instance.getUserStatus()
        var latitude: Double
        var longitude: Double
        var altitude: Double
        var proximate: Float
        var lightLevel: Float
        var timeLag: Long

        // With disableLocationOnExitLog set, position, accuracy and time lag are logged as zeros
        // instead of the last known values. Every id in this call shares the same values.
        if (!state.disableLocationOnExitLog) {
            latitude = bbData.lastLat
            longitude = bbData.lastLon
            altitude = bbData.lastAlt
            proximate = bbData.lastAccuracy
            lightLevel = bbData.lastVerticalAccuracy
            timeLag = (System.currentTimeMillis() - bbData.lastScanStartTime) / 1000
        } else {
            latitude = 0.00
            longitude = 0.00
            altitude = 0.00
            proximate = 0.0f
            lightLevel = 0.0f
            timeLag = 0
        }

        for (aBeaconId in beaconIds) {
            val beacon = GeoDao.getInstance().getBeacon(aBeaconId)
            val cachedBeacon = CachedBeaconDao.getOrCreateInstance().getByBeaconId(aBeaconId)
            // Without a cache entry there is no identity to log, so the id is skipped and nothing
            // is deleted.
            if (cachedBeacon == null) continue

            DebugLog.debug(BEACON_MANAGER_TAG, "ログ記録(EXIT) id:" + beacon?.id)

            if (null != beacon && beacon.groups.size > 0) {
                var isPushNotificationsEnabled = false
                // This path has no earlier consent check. Without agreement (when agreement is
                // required), the Exit is still logged, but no notification is queued and the log's
                // notification flag is 0.
                if (beacon.groups.size > 0 &&
                    (bbSettings.agreementTimestamp > 0 || state.agreementNotRequired))
                    isPushNotificationsEnabled = true

                if (isPushNotificationsEnabled) {
                    val contentsToNotify = notificationManager.extractContentInfosToNotify(beacon, BeaconEvent.EXIT)
                    val beaconGroups = beacon.groups
                    val userGroups = beaconGroups.flatMap { it.userGroups }
                    enqueueContentSendLimitAndPushNotify2(BeaconEvent.EXIT, contentsToNotify, beacon.id, 0, beaconGroups, userGroups, emptyMap())
                }

                // ターゲットビーコン（既存ビーコンの）Exitログを記録
                LogDatabase.getInstance().saveBeaconEvent(
                    BeaconTargetFilter.TARGET_BEACON, BeaconEvent.EXIT,
                    System.currentTimeMillis() / 1000, aBeaconId, cachedBeacon.address ?: "",
                    if (isPushNotificationsEnabled && config.listener != null) 1 else 0,
                    latitude, longitude, altitude, proximate, lightLevel, timeLag, 0,
                    LibraryUtil.joinBeaconGroupIds(beacon), 0L, 0f
                )
            } else {
                // 不明ビーコン（新規ビーコン）Exitログを記録
                LogDatabase.getInstance().saveIBeaconEvent(
                    BeaconTargetFilter.NOT_TARGET_BEACON, BeaconEvent.EXIT,
                    System.currentTimeMillis() / 1000, cachedBeacon.uuid ?: "", cachedBeacon.major ?: 0, cachedBeacon.minor ?: 0, cachedBeacon.address ?: "",
                    latitude, longitude, altitude, proximate, lightLevel, timeLag, 0, 0f
                )
            }
            // Runs for both branches and ends the presence. Entries of unidentified beacons were
            // saved with beaconId 0, so they are looked up and deleted under that id.
            CachedBeaconDao.getOrCreateInstance().deleteByBeaconId(aBeaconId)
        }
        DebugLog.debug(BEACON_MANAGER_TAG, "onExit() end")
    }

    /**
     * Runs at most once per 30 s. Every cache entry whose lastDetected is older than
     * SdkConfig.shortIntervalMs is collected and passed to onExit2 in a single call. A null
     * lastDetected is measured from the epoch.
     */
    fun deleteBeaconCacheIfNeeds() {
        DebugLog.debug(BEACON_MANAGER_TAG, "deleteBeaconCacheIfNeeds() start")
        // For example, with the last run at 100_000 ms, a call at 125_000 ms is skipped (25 000 <
        // 30 000) and a call at 130_000 ms runs. The timestamp is set before the work starts.
        if (System.currentTimeMillis() - lastBeaconCacheDeleteAt >= 30000L) {
            lastBeaconCacheDeleteAt = System.currentTimeMillis()
            // Used only to format the debug message.
            val format: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPANESE)
            val exitBeaconIds = mutableListOf<Long>()
            for (cachedBeacon in CachedBeaconDao.getOrCreateInstance().getAll()) {
                val elapsed = System.currentTimeMillis() - (cachedBeacon.lastDetected ?: 0L)
                // 一定時間検出されていないビーコンはExit扱い
                if (elapsed > SdkConfig.shortIntervalMs) {
                    val lastDetected = format.format(Date(cachedBeacon.lastDetected ?: 0L))
                    DebugLog.debug(BEACON_MANAGER_TAG,
                        "EXIT id:" + cachedBeacon.beaconId + "(uuid: " + cachedBeacon.uuid + ") " + elapsed / 1000 +
                            "秒経過 (最終検出：" + lastDetected + ")")
                    exitBeaconIds.add(cachedBeacon.beaconId)
                }
            }
            // Called even with an empty list, in which case onExit2 only logs its start and end.
            onExit2(exitBeaconIds)
        }
        DebugLog.debug(BEACON_MANAGER_TAG, "deleteBeaconCacheIfNeeds() end")
    }

    /**
     * Uses the same 30 s throttle. It removes stored beacons found through a wildcard when their
     * lastDetected is older than SdkConfig.longIntervalMs and they have no cache entry, so a
     * beacon still present is never deleted. Beacons with a null lastDetected are only logged and
     * kept.
     */
    fun deleteWildcardDetectedBeaconInfoIfNeeds() {
        DebugLog.debug(BEACON_MANAGER_TAG, "deleteWildcardDetectedBeaconInfoIfNeeds() start")
        if (System.currentTimeMillis() - lastWildcardDeleteAt >= 30000L) {
            lastWildcardDeleteAt = System.currentTimeMillis()
            val format: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPANESE)
            for (beacon in GeoDao.getInstance().getWildcardDetectedBeacons()) {
                if (beacon.lastDetected != null) {
                    DebugLog.debug(BEACON_MANAGER_TAG,
                        "beacon_id: " + beacon.id + "  最終検出：" + format.format(beacon.lastDetected!!) +
                            " wildCardId:" + beacon.wildcardId + " " + beacon.uuid + " " + beacon.major + "/" + beacon.minor)
                    // Elapsed time in milliseconds since the stored Date. For example,
                    // lastDetected 1 000 ms before a longIntervalMs of 600 000 has passed keeps
                    // the record.
                    val elapsed = System.currentTimeMillis() - beacon.lastDetected!!.time
                    // キャッシュにない期限切れのワイルドカード検出ビーコンを削除
                    if (elapsed > SdkConfig.longIntervalMs && CachedBeaconDao.getOrCreateInstance().getByBeaconId(beacon.id) == null) {
                        DebugLog.debug(BEACON_MANAGER_TAG,
                            "ワイルドカード検出ビーコン削除 id:" + beacon.id + " " + elapsed / 1000 +
                                "秒経過 (最終検出：" + format.format(beacon.lastDetected!!) + ")")
                        // Both conditions must hold: a recent sighting or a live cache entry keeps
                        // the record.
                        GeoDao.getInstance().deleteBeacon(beacon.id)
                    }
                } else {
                    DebugLog.debug(BEACON_MANAGER_TAG,
                        "beacon_id: " + beacon.id + "  lastDetected=null  wildCardId:" + beacon.wildcardId + " " +
                            beacon.uuid + " " + beacon.major + "/" + beacon.minor)
                }
            }
        }
        DebugLog.debug(BEACON_MANAGER_TAG, "deleteWildcardDetectedBeaconInfoIfNeeds() end")
    }

    // endregion

    // region ===== Wildcard =====

    fun onGetWildcardBeaconInfoResponse2(
        beaconId: Long,
        cachedBeacon: BeaconCache,
        rssi: Int,
        power: Int,
        wildcardBeaconId: Long
    ) {
        // Called from handleWildcardBeaconResult on the main thread when the worker returned a
        // positive beacon id. The record is loaded from GeoDao and filtered by proximity, then
        // handled like a grouped Enter without the duplicate and user-status checks of
        // onBeaconFound2. The log uses the cached sighting's time, position and accuracy, plus
        // wildcardBeaconId.
        DebugLog.debug(BEACON_MANAGER_TAG, "onGetWildcardBeaconInfoResponse() start")

        val sqLiteManager = GeoDao.getInstance()
        val beacon = sqLiteManager.getBeacon(beaconId)
        // ビーコン情報取得
        if (null == beacon) {
            DebugLog.debug(BEACON_MANAGER_TAG, "onGetWildcardBeaconInfoResponse() end")
            return
        }
        // 距離未満ビーコンは無視
        if (!LibraryUtil.matchesProximity(beacon.proximity, rssi, power)) {
            DebugLog.debug(BEACON_MANAGER_TAG, "onGetWildcardBeaconInfoResponse() end")
            return
        }

        val bbData = UserStatusDao.instance.getUserStatus()
        val state = SdkConfigDao.getInstance().getSdkConfig()
        val bbSettings = BbSettingsDao.instance.getBbSettings()
        // 通知判定
        var isPushNotificationsEnabled = false
        // Notification needs at least one group and agreement (or agreement not required). When
        // either fails, the Enter is still logged with notification flag 0.
        if (beacon.groups.size > 0 &&
            (bbSettings.agreementTimestamp > 0 || state.agreementNotRequired))
            isPushNotificationsEnabled = true

        // 通知対象の内容
        if (isPushNotificationsEnabled) {
            val attributesMap = createBeaconAttributesMap(beacon, bbData.attributeParams)
            val contentsToNotify = notificationManager.extractContentInfosToNotify(beacon, BeaconEvent.ENTER)
            val beaconGroups = beacon.groups
            val userGroups = beaconGroups.flatMap { it.userGroups }
            enqueueContentSendLimitAndPushNotify2(
                BeaconEvent.ENTER,
                contentsToNotify,
                beacon.id,
                rssi,
                beaconGroups,
                userGroups,
                attributesMap
            )
        }
        // Recomputed from the rssi and power carried through the worker observer. The Enter
        // timestamp below is the cached lastDetected in seconds, falling back to now; for example,
        // a lastDetected of 125_400 ms logs 125.
        val distance = LibraryUtil.calculateDistance(rssi, power).toFloat()

        // ターゲットビーコン（既存ビーコンの）Enterログを記録
        LogDatabase.getInstance().saveBeaconEvent(
            BeaconTargetFilter.TARGET_BEACON,
            BeaconEvent.ENTER,
            (cachedBeacon.lastDetected ?: System.currentTimeMillis()) / 1000,
            beacon.id,
            beacon.address,
            if (isPushNotificationsEnabled && config.listener != null) 1 else 0,
            cachedBeacon.latitude,
            cachedBeacon.longitude,
            cachedBeacon.altitude,
            cachedBeacon.accuracy,
            cachedBeacon.verticalAccuracy,
            cachedBeacon.timelag,
            rssi,
            LibraryUtil.joinBeaconGroupIds(beacon), wildcardBeaconId, distance
        )
        // 条件付きコンテンツチェック
        enqueueCheckConditionalContent2()

        // This path runs outside onBeaconsFound2's batch, so it triggers its own log send.
        if (!state.disableRealtimeSendLogs) {
            config.enqueueSendLogs()
        }

        DebugLog.debug(BEACON_MANAGER_TAG, "onGetWildcardBeaconInfoResponse() end")
    }

    // endregion

    // region ===== スキャン制御 =====

    fun restartScanIfNeeds2(isForeground: Boolean, foregroundNotificationResId: Int?, foregroundNotificationColor: Int?, foregroundNotificationTitle: String?, foregroundNotificationMessage: String?, groupKey: String?, useForegroundServiceForAndroid8Later: Boolean) {
        // Restarts only when the configured bleScanMode differs from scanMode. stopScan2 must
        // clear isScanning first, or startScan2 would skip. Because scanMode is set only on the
        // PendingIntent path, it stays 0 while scanning runs through the service.
        DebugLog.debug(BEACON_MANAGER_TAG, "restartScanIfNeeds() start")
        val state = SdkConfigDao.getInstance().getSdkConfig()
        val mode = state.bleScanMode

        if (mode != scanMode) {
            stopScan2()
            startScan2(isForeground, foregroundNotificationResId, foregroundNotificationColor, foregroundNotificationTitle, foregroundNotificationMessage, groupKey, useForegroundServiceForAndroid8Later)
        }

        DebugLog.debug(BEACON_MANAGER_TAG, "restartScanIfNeeds() end")
    }

    /**
     * The last argument, config.forceRestart, selects the service path in startScan2 and is also
     * what stopScan2 consults to choose between the service and the PendingIntent.
     */
    fun startScanWithConfig() {
        startScan2(config.monitorAll, config.majorId, config.minorId, config.uuid, config.namespace, config.instanceId, config.forceRestart)
    }

    /**
     * Gates run in this order: location permission (reported through config.notify), monitoring
     * started and not already scanning, adapter present and on, then supported OS. Only then does
     * useForegroundServiceForAndroid8Later choose between BleScanService and a PendingIntent scan.
     * The adapter and OS gates return without calling notify.
     */
    fun startScan2(isForeground: Boolean, foregroundNotificationResId: Int?, foregroundNotificationColor: Int?, foregroundNotificationTitle: String?, foregroundNotificationMessage: String?, groupKey: String?, useForegroundServiceForAndroid8Later: Boolean) {
        DebugLog.debug(BEACON_MANAGER_TAG, "startScan() start")

        // 権限チェック
        if (PermissionUtil.getLocationPermission(context) == LocationPermission.NOT) {
            DebugLog.debug(BEACON_MANAGER_TAG, "パーミッションエラー (ACCESS_FINE_LOCATION)")
            config.notify(ResultCode.BB_ERROR_PERMISSION_DENIED, "Permission denied (ACCESS_FINE_LOCATION)")
            DebugLog.debug(BEACON_MANAGER_TAG, "startScan() end")
            return
        }

        // The isScanning guard keeps a second call from starting a duplicate scan or service.
        if (!config.isMonitoringStarted() || isScanning) {
            DebugLog.debug(BEACON_MANAGER_TAG,
                "startScan() skip. (isEnableScan: " + config.isMonitoringStarted() + " isRunning: " + isScanning + ")")
            DebugLog.debug(BEACON_MANAGER_TAG, "startScan() end")
            return
        }

        // BLEデバイスをアップデート
        bluetoothAdapter = getBluetoothAdapter()

        if (bluetoothAdapter == null || !bluetoothAdapter!!.isEnabled || bluetoothAdapter!!.state != BluetoothAdapter.STATE_ON) {
            DebugLog.debug(BEACON_MANAGER_TAG, "startScan() skip. (bluetoothAdapter not enabled) bluetoothAdapter:$bluetoothAdapter")
            return
        }

        if (!config.isSupportedOs()) {
            DebugLog.info(BEACON_MANAGER_TAG, "startScan() Not Support OS")
            return
        }

        if(useForegroundServiceForAndroid8Later) {
            DebugLog.info(BEACON_MANAGER_TAG, "startScan() Service　useForegroundServiceForAndroid8Later:$useForegroundServiceForAndroid8Later")

            // The service path marks scanning before starting the service and does not update
            // scanMode or lastScanStartTime. The extras carry the foreground notification setup.
            isScanning = true

            // BLEスキャン用のServiceを稼働
            val intent = Intent(context, BleScanService::class.java)
            intent.putExtra("key.bb.isForeground", true)
            intent.putExtra("key.bb.notification.res.id", foregroundNotificationResId)
            intent.putExtra("key.bb.notification.res.color", foregroundNotificationColor)
            intent.putExtra("key.bb.notification.title", foregroundNotificationTitle)
            intent.putExtra("key.bb.notification.message", foregroundNotificationMessage)
            intent.putExtra("key.bb.notification.group.key", groupKey)

            context.startService(intent)
        } else {
            // The scanner can be null even after the adapter checks above, and the PendingIntent
            // path cannot proceed without it.
            if (bluetoothAdapter!!.bluetoothLeScanner == null) {
                DebugLog.debug(BEACON_MANAGER_TAG, "startScan() skip. (bluetoothLeScanner is null) bluetoothAdapter:$bluetoothAdapter")
                return
            }

            DebugLog.info(BEACON_MANAGER_TAG, "startScan() PendingIntent")
            // スキャンモードを保持
            scanMode = SdkConfigDao.getInstance().getSdkConfig().bleScanMode

            try {
                // Results go to BleScanBroadcastReceiver through the PendingIntent. isScanning and
                // lastScanStartTime are set only if startScan did not throw, so after an exception
                // a later call can retry.
                bluetoothAdapter!!.bluetoothLeScanner.startScan(
                    createScanFilters(),
                    createScanSettings(scanMode),
                    createScanPendingIntent()
                )
                isScanning = true
                // This timestamp is the base for timeLag in every Enter and Exit log and in the
                // conditional-content request.
                UserStatusDao.instance.updateUserStatus(
                    lastScanStartTime = System.currentTimeMillis()
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        DebugLog.debug(BEACON_MANAGER_TAG, "startScan() end")
    }

    /**
     * config.forceRestart decides what is stopped: false stops the PendingIntent scan, and true
     * stops BleScanService. On an unsupported OS nothing happens and isScanning keeps its value.
     */
    fun stopScan2() {
        DebugLog.debug(BEACON_MANAGER_TAG, "stopScan() start")

        if (!config.isSupportedOs()) {
            DebugLog.info(BEACON_MANAGER_TAG, "stopScan() Not Support OS")

         } else if(!config.forceRestart) {

            // This check uses the adapter held from earlier, and the adapter is looked up again
            // just below before stopScan is called.
            if (bluetoothAdapter == null || bluetoothAdapter!!.bluetoothLeScanner == null) {
                DebugLog.debug(BEACON_MANAGER_TAG, "stopScan() skip. (bluetoothLeScanner is null) bluetoothAdapter:$bluetoothAdapter")
                return
            }

            DebugLog.info(BEACON_MANAGER_TAG, "stopScan() PendingIntent")

            // BLEデバイスをアップデート
            bluetoothAdapter = getBluetoothAdapter()

            if (bluetoothAdapter != null && bluetoothAdapter!!.isEnabled && bluetoothAdapter!!.state == BluetoothAdapter.STATE_ON) {
                try {
                    // stopScan identifies the scan by a PendingIntent equal to the one given to
                    // startScan. createScanPendingIntent rebuilds one with the same component,
                    // action and request code. If the adapter is off or stopScan throws,
                    // isScanning stays true.
                    bluetoothAdapter!!.bluetoothLeScanner.stopScan(createScanPendingIntent())
                    isScanning = false
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
         } else {
             DebugLog.info(BEACON_MANAGER_TAG, "stopScan() Service")
             // Cleared before stopService, so a following startScan2 is not blocked.
             isScanning = false

             // BLEスキャン用のServiceを停止
             val intent = Intent(context, BleScanService::class.java)
             context.stopService(intent)
         }

        DebugLog.debug(BEACON_MANAGER_TAG, "stopScan() end")
    }

    // endregion

    // region ===== 条件付きコンテンツ =====

    fun checkConditionalContentIfNeeds2() {
        // Throttles enqueueCheckConditionalContent2 by conditionalContentRequestInterval seconds.
        // For example, with an interval of 60 and the last check at 10_000 ms, the next check runs
        // from 70_000 ms. Direct calls from the Enter paths bypass this throttle and do not move
        // lastConditionalCheckAt.
        DebugLog.debug(BEACON_MANAGER_TAG, "checkConditionalContentIfNeeds() start")

        val state = SdkConfigDao.getInstance().getSdkConfig()

        val isCheckTime: Boolean = (System.currentTimeMillis() - lastConditionalCheckAt) >= state.conditionalContentRequestInterval * 1000
        if (isCheckTime) {
            lastConditionalCheckAt = System.currentTimeMillis()
            enqueueCheckConditionalContent2()
        }
        DebugLog.debug(BEACON_MANAGER_TAG, "checkConditionalContentIfNeeds() end")
    }

    // endregion

    // region ===== ScanInfo作成／判定／分岐処理 =====

    fun createScanFilters(): List<ScanFilter> {
        // A single filter on manufacturer data for id 0x004C. The data and mask arrays both have
        // 23 entries, like the record isIBeacon accepts, and the mask is non-zero only at the
        // first two positions, so the remaining bytes never affect matching.
        val manufacturerDataFilter = byteArrayOf(
            0x02.toByte(),
            0x15.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte()
        )
        val manufacturerDataMask = byteArrayOf(
            1.toByte(),
            1.toByte(),
            0.toByte(),
            0.toByte(),
            0.toByte(),
            0.toByte(),
            0.toByte(),
            0.toByte(),
            0.toByte(),
            0.toByte(),
            0.toByte(),
            0.toByte(),
            0.toByte(),
            0.toByte(),
            0.toByte(),
            0.toByte(),
            0.toByte(),
            0.toByte(),
            0.toByte(),
            0.toByte(),
            0.toByte(),
            0.toByte(),
            0.toByte()
        )
        val filter = ScanFilter.Builder()
            .setManufacturerData(
                0x004C,
                manufacturerDataFilter,
                manufacturerDataMask
            )
            .build()
        return listOf(filter)
    }

    /**
     * A null scanMode keeps the builder's default mode. The 1000 ms report delay makes the scanner
     * batch results, which is why onBeaconsFound2 receives a list.
     */
    fun createScanSettings(scanMode: Int?): ScanSettings {
        val builder = ScanSettings.Builder()
        if (null != scanMode) {
            builder.setScanMode(scanMode)
        }
        builder.setReportDelay(1000)
        return builder.build()
    }

    // endregion

    // region ===== イベント登録 =====

    private fun enqueueGetWildcardBeaconInfo2(
        cachedBeacon: BeaconCache?,
        rssi: Int,
        power: Int,
        wildcardBeaconId: Long
    ) {
        // Schedules a WildcardBeaconWorker whose input is the cached sighting: identity, stored
        // rssi, position, accuracy, time lag in whole seconds and distance. The rssi, power and
        // wildcardBeaconId parameters do not go to the worker; they travel only through the
        // observer closure to handleWildcardBeaconResult.
        DebugLog.debug(BEACON_MANAGER_TAG, "enqueueGetWildcardBeaconInfo() start")
        LocalLog.writeLog(context, "enqueueGetWildcardBeaconInfo")
        if (cachedBeacon == null) {
            DebugLog.debug(BEACON_MANAGER_TAG, "enqueueGetWildcardBeaconInfo() cachedBeacon is null.")
            DebugLog.debug(BEACON_MANAGER_TAG, "enqueueGetWildcardBeaconInfo() end")
            return
        }
        val workManager = WorkManager.getInstance(context)
        val worker = OneTimeWorkRequest.Builder(WildcardBeaconWorker::class.java)
            .addTag(SdkConfig.workerName)
            .setInputData(
                workDataOf(
                    WildcardBeaconInputKeys.UUID.key to cachedBeacon.uuid,
                    WildcardBeaconInputKeys.MAJOR.key to cachedBeacon.major,
                    WildcardBeaconInputKeys.MINOR.key to cachedBeacon.minor,
                    WildcardBeaconInputKeys.RSSI.key to cachedBeacon.rssi,
                    WildcardBeaconInputKeys.LATITUDE.key to cachedBeacon.latitude,
                    WildcardBeaconInputKeys.LONGITUDE.key to cachedBeacon.longitude,
                    WildcardBeaconInputKeys.ALTITUDE.key to cachedBeacon.altitude,
                    WildcardBeaconInputKeys.ADDRESS.key to cachedBeacon.address,
                    WildcardBeaconInputKeys.ACCURACY_HORIZONTAL.key to cachedBeacon.accuracy.toDouble(),
                    WildcardBeaconInputKeys.ACCURACY_ALTITUDE.key to cachedBeacon.verticalAccuracy.toDouble(),
                    WildcardBeaconInputKeys.TIMELAG.key to cachedBeacon.timelag.toInt(),
                    WildcardBeaconInputKeys.DETECTED_DISTANCE.key to cachedBeacon.detectedDistance.toDouble()
                )
            )
            .build()
        workManager.enqueue(worker)
        workManager.enqueueUniqueWork(
            "jp.valnerio.worker.api.apikey.WildcardBeaconWorker",
            ExistingWorkPolicy.APPEND,
            worker
        )

        // スレッドの統一と監視処理をメインスレッドへ移譲
        Handler(Looper.getMainLooper()).post {
            // LiveData.observeForever must be called on the main thread, which is why the observer
            // is attached inside this post.
            observeWildcardBeaconWork(workManager, worker, this, cachedBeacon, rssi, power, wildcardBeaconId)
        }
        DebugLog.debug(BEACON_MANAGER_TAG, "enqueueGetWildcardBeaconInfo() end")
    }

    fun enqueueCheckConditionalContent2() {
        // Sends the last latitude, longitude and time lag in seconds to ConditionalContentWorker
        // under a unique name with KEEP, so further requests are dropped while one is still
        // pending or running. The observer only logs state changes.
        DebugLog.debug(BEACON_MANAGER_TAG, "enqueueCheckConditionalContent() start")

        val bbData = UserStatusDao.instance.getUserStatus()

        val workManager = WorkManager.getInstance(context)
        val worker = OneTimeWorkRequest.Builder(ConditionalContentWorker::class.java)
            .addTag(SdkConfig.workerName)
            .setInputData(
                workDataOf(
                    ConditionalContentInputKeys.LATITUDE.key to bbData.lastLat,
                    ConditionalContentInputKeys.LONGITUDE.key to bbData.lastLon,
                    ConditionalContentInputKeys.TIMELAG.key to (System.currentTimeMillis() - bbData.lastScanStartTime) / 1000
                )
            )
            .build()
        workManager.enqueueUniqueWork(
            "jp.valnerio.worker.api.apikey.ConditionalContentWorker",
            ExistingWorkPolicy.KEEP,
            worker
        )

        // スレッドの統一と監視処理をメインスレッドへ移譲
        Handler(Looper.getMainLooper()).post {
            observeConditionalContentWork(workManager, worker)
        }

        DebugLog.debug(BEACON_MANAGER_TAG, "enqueueCheckConditionalContent() end")
    }

    fun enqueueContentSendLimitAndPushNotify2(
        event: BeaconEvent, contents: List<ContentInfo>,
        beaconId: Long, rssi: Int, groups: List<BeaconGroup>,
        userGroups: List<UserGroup>, attributes: Map<String, String>
    ) {
        // The event is added before the work is scheduled, so it is in the list when a
        // ContentSendLimitWorker completion triggers handleWaitingBeaconContentInfos. With KEEP,
        // calls made while that work is pending or running add events but no new work, and those
        // events are drained together.
        DebugLog.debug(BEACON_MANAGER_TAG, "enqueueContentSendLimitAndPushNotify() start")

        synchronized(lock) {
            waitingBeaconEvents.add(PendingEvent(beaconId, event, rssi, contents, groups, userGroups, attributes))
        }

        val workManager = WorkManager.getInstance(context)
        // The worker gets no input; only its final state matters to handleContentSendLimitResult.
        val worker = OneTimeWorkRequest.Builder(ContentSendLimitWorker::class.java)
            .addTag(SdkConfig.workerName)
            .build()
        workManager.enqueueUniqueWork(
            "jp.valnerio.worker.api.ContentSendLimitWorker",
            ExistingWorkPolicy.KEEP,
            worker
        )

        // スレッドの統一と監視処理をメインスレッドへ移譲
        Handler(Looper.getMainLooper()).post {
            observeContentSendLimitWork(workManager, worker, this)
        }

        DebugLog.debug(BEACON_MANAGER_TAG, "enqueueContentSendLimitAndPushNotify() end")
    }

    // endregion

    // region ===== PendingIntent／実行処理／補助ユーティリティ =====

    fun createScanPendingIntent(): PendingIntent {
        // An explicit broadcast to BleScanBroadcastReceiver with a fixed action and request code
        // 0, so startScan2 and stopScan2 build equal PendingIntents. From API level S a mutability
        // flag is required, and FLAG_MUTABLE lets the system add the scan results to the delivered
        // intent.
        val intent = Intent(context, BleScanBroadcastReceiver::class.java)
        intent.action = "jp.valnerio.receiver.BleScanBroadcastReceiver.action.PROCESS_UPDATES"

        var pendingIntentFlags = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        } else {
            pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT
        }
        return PendingIntent.getBroadcast(context, 0, intent, pendingIntentFlags)
    }

    /**
     * Runs on the main thread after ContentSendLimitWorker succeeds or fails. For each queued
     * event, it keeps only the contents GeoDao does not report as over their send limit and
     * narrows user groups and groups to those contents. It then reports ENTER through
     * onGroupsAndContents and EXIT through onGroupsUpdated, and empties the list at the end.
     */
    fun handleWaitingBeaconContentInfos() {
        DebugLog.debug(BEACON_MANAGER_TAG, "handleWaitingBeaconContentInfos")

        // User status is read once, so its masking flags apply to every event in this drain.
        val bbData = UserStatusDao.instance.getUserStatus()
        synchronized(lock) {
            DebugLog.debug(BEACON_MANAGER_TAG, "waitingBeaconContentInfos.size: " + waitingBeaconEvents.size)

            for (event in waitingBeaconEvents) {
                DebugLog.debug(BEACON_MANAGER_TAG, "beaconId: " + event.beaconId)

                val filteredContentInfos = mutableListOf<ContentInfo>()
                for (contentInfo in event.contents) {
                    DebugLog.debug(BEACON_MANAGER_TAG, "contentId: " + contentInfo.id)

                    if (!GeoDao.getInstance().isContentExceededLimit(contentInfo.id)) {
                        DebugLog.debug(BEACON_MANAGER_TAG, "上限超えてないのでPush処理実行 contentId: " + contentInfo.id)
                        filteredContentInfos.add(contentInfo)
                        // A local notification is shown only when debugEnabled is set and the
                        // channel is enabled; otherwise the contents reach only the listener.
                        if (config.debugEnabled && LibraryUtil.isNotificationChannelEnabled(context, notificationManager.channelId)) {
                            notificationManager.registerBeaconContentNotification(event.beaconId, contentInfo)
                        }
                    } else {
                        DebugLog.debug(BEACON_MANAGER_TAG, "上限超えてるのでPushしない contentId: " + contentInfo.id)
                    }
                }

                val groupInfos = event.groups.map { LibraryUtil.toGroupInfo(it) }
                val userGpInfos = event.usergroups.map { LibraryUtil.toUserGroupInfo(it) }
                // The order matters: user groups are filtered by the surviving contents first,
                // then groups by both results.
                val filteredUserGpInfos = LibraryUtil.filterUserGroups(userGpInfos, filteredContentInfos)
                val filteredGroupsInfo = LibraryUtil.filterGroups(groupInfos, filteredUserGpInfos, filteredContentInfos)

                // maskBeaconId == 1 reports the id as 0; for example, beacon 42 is sent as 0. Any
                // other value passes the real id through. maskRssi works the same way for rssi
                // below.
                val beaconId = if (bbData.maskBeaconId == 1) {
                    0L
                } else {
                    event.beaconId
                }

                val rssi = if (bbData.maskRssi == 1) {
                    0
                } else {
                    event.rssi
                }

                // Events of other types are dropped without a callback. With no listener set,
                // nothing is reported, but the event is still cleared.
                when (event.event) {
                    BeaconEvent.ENTER -> {
                        config.listener?.onGroupsAndContents(beaconId, rssi, filteredGroupsInfo, filteredUserGpInfos, filteredContentInfos, event.attributes)
                    }
                    BeaconEvent.EXIT -> {
                        config.listener?.onGroupsUpdated(beaconId, filteredGroupsInfo, filteredUserGpInfos, filteredContentInfos)
                    }
                    else -> {}
                }
            }
            // Cleared while the lock is still held, so an event added during the loop waits for
            // the lock and lands in the emptied list instead of being lost.
            waitingBeaconEvents.clear()
        }

        val state = SdkConfigDao.getInstance().getSdkConfig()
        // Logs are sent after the drain unless disableRealtimeSendLogs is set.
        if (!state.disableRealtimeSendLogs) {
            DebugLog.debug(BEACON_MANAGER_TAG, "handleWaitingBeaconContentInfosからのenqueueSendLogs")
            config.enqueueSendLogs()
        }
    }

    /**
     * A NoSuchMethodError is turned into null, which every caller treats as Bluetooth being
     * unavailable.
     */
    fun getBluetoothAdapter(): BluetoothAdapter? {
        return try {
            val bluetoothmanager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            bluetoothmanager.adapter
        } catch (e: NoSuchMethodError) {
            e.printStackTrace()
            null
        }
    }

    /**
     * A snapshot of everything needed to report one event after the send-limit worker finishes.
     * EXIT events carry rssi 0 and empty attributes.
     */
    private class PendingEvent(
        val beaconId: Long,
        val event: BeaconEvent,
        val rssi: Int,
        val contents: List<ContentInfo>,
        val groups: List<BeaconGroup>,
        val usergroups: List<UserGroup>,
        val attributes: Map<String, String>
    )

    // endregion

    // region 　　 シングルトーン処理

    companion object {

        private const val BEACON_MANAGER_TAG = "BbBeaconManager"

        private var instance: BeaconManager? = null

        /**
         * Double-checked creation under the companion's monitor. The first context passed is kept,
         * and later contexts are ignored once the instance exists.
         */
        fun getOrCreate(context: Context): BeaconManager =
            instance ?: synchronized(this) {
                instance ?: BeaconManager(context).also { instance = it }
            }

        /** Hands each state of the work to onChange and stops observing once the work has finished. */
        private fun observeUntilFinished(
            workManager: WorkManager,
            worker: OneTimeWorkRequest,
            onChange: (WorkInfo?) -> Unit
        ) {
            // Every emitted value, including null, reaches onChange first. The observer then
            // removes itself once the state is finished (succeeded, failed or cancelled), so each
            // request is observed only until its end.
            val workInfoLiveData = workManager.getWorkInfoByIdLiveData(worker.id)
            workInfoLiveData.observeForever(object : Observer<WorkInfo?> {
                override fun onChanged(value: WorkInfo?) {
                    onChange(value)
                    if (value?.state?.isFinished == true) workInfoLiveData.removeObserver(this)
                }
            })
        }

        private fun observeConditionalContentWork(
            workManager: WorkManager,
            worker: OneTimeWorkRequest
        ) {
            // Only logs the worker's states.
            observeUntilFinished(workManager, worker) { logConditionalContentState(it) }
        }

        private fun logConditionalContentState(workInfo: WorkInfo?) {
            // Null values are ignored.
            val info = workInfo ?: return
            DebugLog.debug(
                BEACON_MANAGER_TAG,
                "enqueueCheckConditionalContent() ConditionalContentWorker state -> ${info.state}"
            )
        }

        private fun observeContentSendLimitWork(
            workManager: WorkManager,
            worker: OneTimeWorkRequest,
            beaconManager: BeaconManager
        ) {
            // The closure keeps beaconManager so the finished work can drain its queue.
            observeUntilFinished(workManager, worker) { handleContentSendLimitResult(beaconManager, it) }
        }

        private fun handleContentSendLimitResult(
            beaconManager: BeaconManager,
            workInfo: WorkInfo?
        ) {
            val info = workInfo ?: return
            DebugLog.debug(
                BEACON_MANAGER_TAG,
                "enqueueContentSendLimit() ContentSendLimitWorker state -> ${info.state}"
            )
            // Both SUCCEEDED and FAILED drain the queue. CANCELLED also detaches the observer but
            // does not drain, so those events stay queued until a later completion.
            if (info.state == WorkInfo.State.SUCCEEDED || info.state == WorkInfo.State.FAILED) {
                if (info.state == WorkInfo.State.FAILED) {
                    DebugLog.debug(
                        BEACON_MANAGER_TAG,
                        "enqueueContentSendLimit() Reason -> ${info.outputData.getString(UserStatusOutputKeys.FAILURE_REASON.key)}"
                    )
                }
                beaconManager.handleWaitingBeaconContentInfos()
            }
        }

        private fun observeWildcardBeaconWork(
            workManager: WorkManager,
            worker: OneTimeWorkRequest,
            beaconManager: BeaconManager,
            cachedBeacon: BeaconCache,
            rssi: Int,
            power: Int,
            wildcardBeaconId: Long
        ) {
            observeUntilFinished(workManager, worker) {
                handleWildcardBeaconResult(
                    beaconManager,
                    cachedBeacon,
                    rssi,
                    power,
                    wildcardBeaconId,
                    it
                )
            }
        }

        private fun handleWildcardBeaconResult(
            beaconManager: BeaconManager,
            cachedBeacon: BeaconCache,
            rssi: Int,
            power: Int,
            wildcardBeaconId: Long,
            workInfo: WorkInfo?
        ) {
            // Null values are ignored until a real state arrives.
            val info = workInfo ?: return
            DebugLog.debug(
                BEACON_MANAGER_TAG,
                "enqueueGetWildcardBeaconInfo() WildcardBeaconWorker state -> ${info.state}"
            )
            LocalLog.writeLog(beaconManager.context, "WildcardBeaconWorker state -> ${info.state}")
            // Only SUCCEEDED reads the output. The default of -1 covers a missing key; zero or
            // negative means no stored beacon matched, so the sighting is logged as a non-target
            // Enter with the cached values and the original detection time.
            if (info.state == WorkInfo.State.SUCCEEDED) {
                val successBeaconId =
                    info.outputData.getLong(WildcardBeaconOutputKeys.SUCCESS_BEACON_ID.key, -1)
                if (successBeaconId <= 0) {
                    LocalLog.writeLog(beaconManager.context, "不明ビーコンとしてEnterログ記録")
                    DebugLog.info(BEACON_MANAGER_TAG, "不明ビーコンとしてEnterログ記録 ${cachedBeacon.uuid} ${cachedBeacon.major}/${cachedBeacon.minor} ${cachedBeacon.address}")
                    // Distance is computed the same way as in onBeaconFound2, from the rssi and
                    // power captured when the inquiry was scheduled.
                    val distance = LibraryUtil.calculateDistance(rssi, power).toFloat()
                    LogDatabase.getInstance().saveIBeaconEvent(
                        BeaconTargetFilter.NOT_TARGET_BEACON,
                        BeaconEvent.ENTER,
                        (cachedBeacon.lastDetected ?: System.currentTimeMillis()) / 1000,
                        cachedBeacon.uuid ?: "",
                        cachedBeacon.major ?: 0,
                        cachedBeacon.minor ?: 0,
                        cachedBeacon.address ?: "",
                        cachedBeacon.latitude ?: 0.0,
                        cachedBeacon.longitude ?: 0.0,
                        cachedBeacon.altitude ?: 0.0,
                        cachedBeacon.accuracy,
                        cachedBeacon.verticalAccuracy,
                        cachedBeacon.timelag,
                        rssi,
                        distance
                    )
                } else {
                    LocalLog.writeLog(beaconManager.context, "サーバーからビーコン情報が返却された beaconId:$successBeaconId")
                    // A positive id continues in onGetWildcardBeaconInfoResponse2, which logs a
                    // target Enter.
                    beaconManager.onGetWildcardBeaconInfoResponse2(successBeaconId, cachedBeacon, rssi, power, wildcardBeaconId)
                }
            } else {
                // Every state other than SUCCEEDED is only written to the local log, and no Enter
                // is logged here. The cache entry from onBeaconFound2 remains, so further
                // sightings only refresh it.
                LocalLog.writeLog(
                    beaconManager.context,
                    "WildcardBeaconWorker FAILED Reason -> ${info.outputData.getString(WildcardBeaconOutputKeys.FAILURE_REASON.key)}"
                )
            }
        }
    }

    // endregion
}
