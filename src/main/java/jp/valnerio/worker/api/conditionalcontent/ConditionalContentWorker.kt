/*
 * Runs as a WorkManager job that asks the server whether each locally stored conditional content's
 * condition is now met and, if so, registers its notification. doWork first copies the API key,
 * user id and the input location into fields, then stops with a failure reason at the first unmet
 * precondition. After that it walks the cached beacons, then the geofences that were entered and
 * not exited, then the default geofence group. Each path gathers candidate contents with their
 * group data and hands them to fireConditionalContent. That method posts one request per content
 * whose stored expiry has passed and parses the reply through ResponseBody.
 */
package jp.valnerio.worker.api.conditionalcontent

import android.content.Context
import android.util.Log
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import sdk.config.SdkConfig
import app.db.SQLiteManager
import app.beacon.BbSettingsDao
import app.beacon.CachedBeaconDao
import app.beacon.GeoDao
import app.beacon.SdkConfigDao
import app.beacon.UserStatusDao
import jp.valnerio.entities.coordination.ContentInfo
import jp.valnerio.entities.coordination.ContentSendSettingInfo
import jp.valnerio.entities.coordination.GroupInfo
import jp.valnerio.entities.coordination.UserGroupInfo
import jp.valnerio.manager.notification.BbNotificationManager
import jp.valnerio.worker.api.Content
import app.local.TargetBeacon
import app.local.GeofenceInfo
import app.coordination.BbManager
import org.json.JSONObject
import app.types.BeaconEvent
import app.http.DebugLog
import app.http.HttpUtil
import app.http.LibraryUtil

class ConditionalContentWorker(private val context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    companion object {
        private const val TAG = "ConditionalContentWorker"
        const val NAME = "jp.valnerio.worker.api.apikey.ConditionalContentWorker"
    }

    private val bbManager = BbManager.getInstance(context)
    private val notificationManager = BbNotificationManager.getInstance(context)
    /**
     * These request parameters are shared with getConditionalContent, and doWork fills them before
     * any check method runs. If a helper ran earlier, it would send empty or zero values.
     */
    private var key: String = ""
    private var userId: Long = 0L
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0

    init {
        // The database layer is initialized when the worker is constructed, so it is ready before
        // doWork makes its DAO calls.
        SQLiteManager.init(context)
    }

    private fun checkConditionalContentOnBeacon(beacon: TargetBeacon) {
        DebugLog.debug(TAG, "checkConditionalContentOnBeacon beacon:${beacon.id}")

        val contentInfos =  notificationManager.extractConditionalContentInfosToNotify(beacon, BeaconEvent.ENTER)

        // There is one group info per beacon group. The user groups of all those groups are
        // flattened into one list that goes with every content found for this beacon.
        val groupInfo = beacon.groups.map { LibraryUtil.toGroupInfo(it) }
        val userGroupInfos = beacon.groups.map { it.userGroups.map { LibraryUtil.toUserGroupInfo(it) } }.flatten()

        fireConditionalContent(contentInfos, beacon.id, groupInfo, userGroupInfos)
    }

    private fun checkConditionalContentOnGeofence(geofence: GeofenceInfo) {
        DebugLog.debug(TAG, "checkConditionalContentOnGeofence geofence:${geofence.id}")

        val contentInfos = notificationManager.extractConditionalContentInfosToNotify(geofence, BeaconEvent.ENTER)
        val groupInfo = geofence.groups.map { LibraryUtil.toGroupInfo(it) }
        val userGroupInfos = geofence.groups.map { it.userGroups.map { LibraryUtil.toUserGroupInfo(it) } }.flatten()

        fireConditionalContent(contentInfos, geofence.id, groupInfo, userGroupInfos)
    }

    private fun checkConditionalContentOnWholeGeofenceGroup() {
        DebugLog.debug(TAG, "checkConditionalContentOnWholeGeofenceGroup")

        // If no default beacon group is stored, this whole step is skipped and no request is sent.
        GeoDao.getInstance().getDefaultBeaconGroup()?.let { group ->
            Log.d(TAG, "全国配信ジオフェンスグループ $group")

            val contentInfos = notificationManager.extractConditionalContentInfosToNotifyOnWholeGeofenceGroup()
            val groupInfo = listOf(LibraryUtil.toGroupInfo(group))
            val userGroupInfos = group.userGroups.map { LibraryUtil.toUserGroupInfo(it) }
            // Beacon id 0 is passed because these contents belong to no single beacon or geofence,
            // and it becomes the beacon id of any resulting notification.
            fireConditionalContent(contentInfos, 0, groupInfo, userGroupInfos)
        }
    }

    /**
     * A content is queried only after its stored expiry has passed. With conditionalContentExpires
     * at 1000 and the clock at 1000 the content is skipped, and at 1001 it is requested. Contents
     * missing from the local store are skipped without logging.
     */
    private fun fireConditionalContent(contentInfos: List<ContentInfo>, beaconId: Long, groupInfo: List<GroupInfo>, userGroupsInfo: List<UserGroupInfo>) {
        Log.d(TAG, "fireConditionalContent beaconId:$beaconId contents:${contentInfos.size}")

        // This is the current time in whole seconds, and it is compared directly with
        // conditionalContentExpires.
        val currentTime = System.currentTimeMillis() / 1000

        for (contentInfo in contentInfos) {
            val contentValue = GeoDao.getInstance().getContent(contentInfo.id)

            if (contentValue == null) {
                continue
            } else if (currentTime <= contentValue.conditionalContentExpires) {
                DebugLog.debug(TAG, "有効期限前なので問い合わせskip contentId:${contentInfo.id}")
                continue
            }

            getConditionalContent(contentInfo.id, beaconId, contentInfo.groupId, contentInfo.userGroupId, groupInfo, userGroupsInfo)
        }
    }

    //条件付きコンテンツ問い合わせ
    private fun getConditionalContent(conetntId: Long, beaconId: Long, groupId: Long, userGroupId: Long, groupInfos: List<GroupInfo>, userGroupsInfo: List<UserGroupInfo>) {
        // Sends key, user id, coordinates and content id as an ampersand-joined body. groupId and
        // userGroupId are not sent, but they are attached to the ContentInfo built from the reply.
        Log.d(TAG, "getConditionalContent conetntId:$conetntId  beaconId:$beaconId  groupId:$groupId  userGroupId:$userGroupId  latitude:$latitude longitude:$longitude")

        val params = mutableListOf<String>()
        params.add("key=$key")
        params.add("userdevice_id=$userId")
        params.add("lat=${latitude}")
        params.add("lng=${longitude}")
        params.add("content_id=${conetntId}")

        val json = HttpUtil.postJson(SdkConfig.conditionalContentUrl, params.joinToString("&"))
        // fromJson returns null both for a null reply and for one it cannot parse, and either case
        // ends this request.
        val response = ResponseBody.fromJson(json)

        if (response == null) {
            Log.d(TAG, "response.body is null.")
            return
        }

        // Status is matched ignoring case, so "OK" also counts. Any other status only logs the raw
        // reply.
        if (response.status.equals("ok", true)) {
            val data = response.data
            DebugLog.debug(TAG, "onPostExecute data:$data")

            if (data == null) {
                Log.d(TAG, "response.body parse error.")
                return
            }

            // If the condition is not satisfied, the stored expiry is left unchanged, so this
            // content is queried again on the next run.
            if (data.conditionSatisfied)
            {
                val contentInfo = if (data.content != null) { getContentInfo(data.content, groupId, userGroupId) } else { null }

                if (contentInfo == null) {
                    Log.d(TAG, "invalid contentInfo.")
                    return
                }

                // The notification is registered only while monitoring is on and its channel is
                // enabled, but the expiry below is saved either way.
                if (bbManager.isMonitoring() && LibraryUtil.isNotificationChannelEnabled(context, notificationManager.channelId)) {
                    notificationManager.registerBeaconContentNotification(beaconId, contentInfo)
                }

                UserStatusDao.instance.preload()
                // Saving the server's expires value is what makes fireConditionalContent skip this
                // content until that time has passed.
                GeoDao.getInstance().updateContentExpires(conetntId, data.expires)
            }
        } else {
            //失敗時の処理
            DebugLog.debug(TAG, "$json")
        }
    }

    /**
     * Combines the server's content fields with the send settings of the locally stored content
     * that has the same id. It returns null when there is no local copy, so such a content gets no
     * notification from this worker.
     */
    private fun getContentInfo(contentValue: Content, groupId: Long, userGroupId: Long): ContentInfo? {
        val content = GeoDao.getInstance().getContent(contentValue.contentId)

        if (content == null) {
            return null
        }

        return ContentInfo(
            contentValue.contentId,
            contentValue.contentUrlAndroid,
            contentValue.contentRichUrlAndroid,
            contentValue.contentImgUrlAndroid,
            contentValue.contentTitle,
            contentValue.contentMsg,
            contentValue.contentThumbnailRectAndroid,
            contentValue.contentPopupInterval ?: 0,
            contentValue.contentPopupEvent,
            contentValue.contentBatteryThreshold,
            contentValue.contentPubFrom,
            contentValue.contentPubTo,
            content.sendSettings.map { ContentSendSettingInfo(it.popupDay, it.popupStartTime, it.popupEndTime, it.isNopopNatlholiday, it.nopopDate) },
            groupId,
            userGroupId
        )
    }

    /**
     * Checks run in this order: API key, authorization, user id, terms agreement, location age.
     * The first check that fails ends the work with a failure reason in the output data, before
     * any request is sent.
     */
    override fun doWork(): ListenableWorker.Result {
        DebugLog.debug(TAG, "条件付きコンテンツ情報取得開始")

        val bbSettings = BbSettingsDao.instance.getBbSettings()
        val userStatus = UserStatusDao.instance.getUserStatus()
        val sdkConfig = SdkConfigDao.getInstance().getSdkConfig()

        this.key = bbSettings.apiKey
        this.userId = bbSettings.userId
        // A missing latitude or longitude defaults to 0.0 and is sent as that value.
        this.latitude = inputData.getDouble(ConditionalContentInputKeys.LATITUDE.key, 0.0)
        this.longitude = inputData.getDouble(ConditionalContentInputKeys.LONGITUDE.key, 0.0)
        val timelag = inputData.getInt(ConditionalContentInputKeys.TIMELAG.key, 0)

        // API Key check
        if (key.isEmpty()) {
            return Result.failure(workDataOf(ConditionalContentOutputKeys.FAILURE_REASON.key to "Not found API Key."))
        }

        // Authorization check
        if (userStatus.apikeyAuthorized != 1) {
            return Result.failure(workDataOf(ConditionalContentOutputKeys.FAILURE_REASON.key to "Not authrised."))
        }

        // userId check
        if (userId == 0L) {
            return Result.failure(workDataOf(ConditionalContentOutputKeys.FAILURE_REASON.key to "Not found userId."))
        }

        // Term of agreement check
        if (bbSettings.agreementTimestamp == 0L && !sdkConfig.termsAgreed) {
            // This fails only when both the agreement timestamp is missing and termsAgreed is
            // false, so either one alone is enough.
            return Result.failure(workDataOf(ConditionalContentOutputKeys.FAILURE_REASON.key to "Not agree to the terms."))
        }

        // Location freshness check
        if (timelag > sdkConfig.conditionalContentLocationValidPeriod) {
            // A timelag equal to the valid period still passes. With a period of 300, a timelag of
            // 300 continues and 301 fails.
            return Result.failure(workDataOf(ConditionalContentOutputKeys.FAILURE_REASON.key to "Location is too old."))
        }

        // check beacon
        CachedBeaconDao.getOrCreateInstance().getAll().forEach { cache ->
            GeoDao.getInstance().getBeacon(cache.beaconId)?.let {
                // Cached beacons whose id GeoDao can no longer find are skipped.
                checkConditionalContentOnBeacon(it)
            }
        }

        // check geofence
        GeoDao.getInstance().getAllGeofences().forEach { geofence ->
            if (!geofence.notifiedExit && geofence.notifiedEnter) {
                checkConditionalContentOnGeofence(geofence)
            }
        }

        // check geofence in default group
        checkConditionalContentOnWholeGeofenceGroup()

        // Success is returned even when individual requests were skipped or failed, since those
        // paths only log.
        return Result.success()
    }
}
