/*
 * Runs as a WorkManager job that asks a server which stored contents have reached their send
 * limit, then records those content IDs locally. doWork splits all content IDs into pages and
 * sends each page through requestCheckContentSendLimit. That method posts the page and hands the
 * JSON reply to onPostExecute, which gathers exceeded IDs into exceededLimitContentIdsTmp. After
 * the last page, doWork replaces the stored exceeded list with what was gathered, and a
 * process-wide flag keeps two runs from collecting at once.
 */
package jp.valnerio.worker.api.contentsendlimit

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import sdk.config.SdkConfig
import app.coordination.BbManager
import app.beacon.BbSettingsDao
import app.beacon.GeoDao
import app.beacon.UserStatusDao
import jp.valnerio.manager.notification.BbNotificationManager
import org.json.JSONObject
import app.db.SQLiteManager
import app.http.DebugLog
import app.http.HttpUtil

class ContentSendLimitWorker(
    private val context: Context,
    workerParameters: WorkerParameters
): Worker(context, workerParameters) {
    private val bbManager = BbManager.getInstance(context)
    private val notificationManager = BbNotificationManager.getInstance(context)
    
    companion object {
        const val NAME = "jp.valnerio.worker.api.ContentSendLimitWorker"
        private const val TAG = "ContentSendLimitWorker"
        
        // Shared by every worker instance in the process. doWork sets it under a lock on Companion
        // and clears it on both the page-failure return and the success return.
        @Volatile
        var isUpdatingExceededContentIds = false
    }
    
    private var key = ""
    private var userId = 0L
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    
    /**
     * Gathers exceeded IDs across all pages of one run; doWork clears it at the start of each
     * collection, and only onPostExecute adds to it.
     */
    private var exceededLimitContentIdsTmp = mutableListOf<Long>()
    
    init {
        SQLiteManager.init(context)
    }
    
    override fun doWork(): Result {
        DebugLog.debug(TAG, "配信上限情報取得開始")
        
        val apiKeyInfo = BbSettingsDao.instance.getBbSettings()
        val key = apiKeyInfo.apiKey
        val userId = apiKeyInfo.userId
        if (key.isEmpty()) {
            return Result.failure(workDataOf(ContentSendLimitOutputKeys.FAILURE_REASON.key to "Not found API Key."))
        }
        if (userId == 0L) {
            return Result.failure(workDataOf(ContentSendLimitOutputKeys.FAILURE_REASON.key to "Not found userId."))
        }
        
        val contents = GeoDao.getInstance().getAllContents()
        val contentIds = contents.map { it.id }
        
        // 取得対象なし
        if (contentIds.isEmpty()) {
            return Result.success()
        }
        
        val userStatus = UserStatusDao.instance.getUserStatus()
        // 行動上限に達しているユーザー
        if (System.currentTimeMillis() / 1000 < userStatus.contentSendLimitExpires) return Result.success()
        
        // The check and the set happen in one synchronized block, so two workers cannot both see
        // false and start; the later run returns failure with the reason updating.
        synchronized(Companion) {
            if (isUpdatingExceededContentIds) {
                return Result.failure(workDataOf(ContentSendLimitOutputKeys.FAILURE_REASON.key to "updating."))
            }
            isUpdatingExceededContentIds = true
        }
        
        exceededLimitContentIdsTmp.clear()
        
        var offset = 0
        // Pages walk the ID list in steps of SdkConfig.pageSize. With 25 IDs and a page size of
        // 10, the batches are 0 to 10, 10 to 20 and 20 to 25, with the last count clipped to 5.
        while (offset < contentIds.size) {
            DebugLog.debug(TAG, "offset: $offset")
            var count = SdkConfig.pageSize
            // countの調整
            if (offset + count > contentIds.size) {
                count = contentIds.size - offset
            }
            if (count == 0) break
            
            DebugLog.debug(TAG, "count: $count")
            
            val result = requestCheckContentSendLimit(
                key, userId, contentIds.subList(offset, offset + count))
            // A failed page releases the flag and returns before replaceExceededLimitContents is
            // called, so IDs gathered from earlier pages are not stored.
            if (result is Result.Failure) {
                isUpdatingExceededContentIds = false
                return Result.failure(workDataOf(ContentSendLimitOutputKeys.FAILURE_REASON.key to "error. ${result.toString()}"))
            }
            offset += SdkConfig.pageSize
        }
        DebugLog.debug(TAG, "exceededLimitContentIdsTmp: $exceededLimitContentIdsTmp")
        GeoDao.getInstance().replaceExceededLimitContents(exceededLimitContentIdsTmp)
        
        isUpdatingExceededContentIds = false
        
        return Result.success()
    }
    
    /**
     * Converts one page's reply into a Result and, as a side effect, appends that page's exceeded
     * IDs to the shared temporary list.
     */
    fun onPostExecute(result: JSONObject?): Result {
        val body = ResponseBody.fromJson(result)
        if (body == null) {
            return Result.failure(workDataOf(ContentSendLimitOutputKeys.FAILURE_REASON.key to "response.body is null."))
        }
        // Only the status ok, in any letter case, counts as success; a null data or sendLimits
        // then adds nothing and still succeeds.
        if (body.status.equals("ok", ignoreCase = true)) {
            body.data?.sendLimits?.let { sendLimits ->
                sendLimits.forEach { sendLimit ->
                    if (sendLimit.limitEexceeded) {
                        exceededLimitContentIdsTmp.add(sendLimit.contentId)
                    }
                }
            }
        } else {
            DebugLog.debug(TAG, "$result")
            // Any other status fails with the server's message as the reason.
            return Result.failure(workDataOf(ContentSendLimitOutputKeys.FAILURE_REASON.key to body.message))
        }
        return Result.success()
    }
    
    fun requestCheckContentSendLimit(
        key: String,
        userId: Long,
        contentIds: List<Long>
    ): Result {
        // パラメータを設定
        var param = "key=$key"
        param += "&userdevice_id=$userId"
        // IDs are joined with commas, so content IDs 3 and 7 give content_ids=3,7.
        param += "&content_ids=${contentIds.joinToString(",")}"
        DebugLog.debug(TAG, "requestCheckContentSendLimit param: $param")
        
        val response = HttpUtil.postJson(SdkConfig.checkContentSendLimitUrl, param)
        return onPostExecute(response)
    }
}
