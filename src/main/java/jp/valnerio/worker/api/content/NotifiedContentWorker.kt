/*
 * Runs as a WorkManager task that fetches notified content and keeps the last successful raw reply
 * in the default SharedPreferences. doWork reads optional paging, date and filter values from the
 * input data, and the API key and user id from the stored settings. It fails early when either
 * credential is missing. Otherwise it posts a form-style parameter string and hands the JSON reply
 * to onPostExecute, which succeeds only when the reply parses and its status equals ok, ignoring
 * case.
 */
package jp.valnerio.worker.api.content

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.beacon.BbSettingsDao
import sdk.config.SdkConfig
import app.db.SQLiteManager
import app.http.DebugLog
import app.http.HttpUtil
import org.json.JSONObject
import java.net.URLEncoder
import app.prefs.PrefStringDelegate

class NotifiedContentWorker(private val context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    companion object {
        const val NAME = "jp.valnerio.worker.api.content.NotifiedContentWorker"
        private const val TAG = "NotifiedContentWorker"
    }

    private val pref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * Reads and writes go through PrefStringDelegate over the default preferences, under the key
     * SdkConfig.notifiedBodyKey, with an empty string as the default.
     */
    var notifiedContentResponse: String by PrefStringDelegate(pref, SdkConfig.notifiedBodyKey, "")

    init {
        // This runs when the worker is constructed, so it happens before doWork reads settings
        // through BbSettingsDao.
        SQLiteManager.init(context)
    }

    override fun doWork(): Result {
        DebugLog.debug(TAG, "通知コンテンツ取得開始")

        val dao = BbSettingsDao.instance.getBbSettings()
        // params
        val sendCategory   : Int    = inputData.getInt(NotifiedContentInputKeys.SEND_CATEGORY.key, 0)
        // Missing int inputs default to 0 and are still sent, for example page=0 and page_size=0.
        // Missing string inputs are left out of the request entirely.
        val page           : Int    = inputData.getInt(NotifiedContentInputKeys.PAGE.key, 0)
        val pageSize       : Int    = inputData.getInt(NotifiedContentInputKeys.PAGE_SIZE.key, 0)
        val from           : String?= inputData.getString(NotifiedContentInputKeys.FROM.key)
        val to             : String?= inputData.getString(NotifiedContentInputKeys.TO.key)
        val userIdType     : Int    = inputData.getInt(NotifiedContentInputKeys.USER_ID_TYPE.key, 0)
        val extra          : String?= inputData.getString(NotifiedContentInputKeys.EXTRA.key)

        val key      : String = dao.apiKey
        val userId   : Long   = dao.userId

        // validation

        if (key.isEmpty()) {
            // 必須のAPIキーが無い場合
            return Result.failure(workDataOf(NotifiedContentOutputKeys.FAILURE_REASON.key to "Not found API Key."))
        }
        // A user id of 0 is treated as having no stored user id.
        if (userId == 0L) {
            return Result.failure(workDataOf(NotifiedContentOutputKeys.FAILURE_REASON.key to "Not found userId."))
        }

        // request

        val param = "key=$key" +
                        "&userdevice_id=$userId" +
                        "&send_category=$sendCategory" +
                        "&page=$page" +
                        "&page_size=$pageSize" +
                        (if (from != null) "&from=${URLEncoder.encode(from, "UTF-8")}" else "") +
                        (if (to != null) "&to=${URLEncoder.encode(to, "UTF-8")}" else "") +
                        "&user_id_type=$userIdType" +
                        (if (extra != null) "&extra=${URLEncoder.encode(extra, "UTF-8")}" else "")
        // APIキーはログに出さない
        DebugLog.debug(TAG, "param: ${param.replace("key=$key", "key=***")}")

        // from, to and extra are URL-encoded as UTF-8, and the other values are inserted as they
        // are. A null reply still reaches onPostExecute and fails there, because
        // ResponseBody.fromJson returns null for it.
        val response = HttpUtil.postJson(SdkConfig.notifiedContentsUrl, param)

        return onPostExecute(response)
    }

    /**
     * Turns a reply into a WorkManager result. A null reply, or one that cannot be parsed
     * (including one without a data object), fails with a fixed message.
     */
    fun onPostExecute(result: JSONObject?): Result {

        val body = ResponseBody.fromJson(result)

        if (body == null) {
            return Result.failure(workDataOf(NotifiedContentOutputKeys.FAILURE_REASON.key to "response.body is null."))
        }

        // 成功かどうかを判定
        val isSucceed = body.status.equals("ok", ignoreCase = true)
        if (isSucceed) {
            // Only a successful reply overwrites the stored response, so a failed run leaves the
            // previous body in place.
            notifiedContentResponse = result.toString()
            return Result.success()
        }

        // On failure the whole reply is logged, and the server message, which may be null, becomes
        // the failure reason.
        DebugLog.debug(TAG, "$result")
        return Result.failure(
            workDataOf(NotifiedContentOutputKeys.FAILURE_REASON.key to body.message))
    }
}
