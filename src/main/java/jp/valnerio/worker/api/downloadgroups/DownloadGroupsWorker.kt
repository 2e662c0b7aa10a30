/*
 * Fetches download-group data from the server, replaces the stored contents, user groups and
 * groups, and records when the data expires. doWork makes four checks in order: API key present,
 * key authorized, device registered, expiry passed. Each failed check ends the work as a failure,
 * never a retry. Only then does it post the key and device id; onPostExecute parses the reply and
 * writes it through GeoDao and UserStatusDao.
 */
package jp.valnerio.worker.api.downloadgroups

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import sdk.config.SdkConfig
import app.beacon.BbSettingsDao
import app.beacon.GeoDao
import app.beacon.UserStatusDao
import app.db.SQLiteManager
import jp.valnerio.worker.api.beacon.BeaconOutputKeys
import org.json.JSONObject
import app.http.DebugLog
import app.http.HttpUtil

class DownloadGroupsWorker(
    private val context: Context, workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    init {
        SQLiteManager.init(context)
    }

    override fun doWork(): Result {
        DebugLog.debug(TAG, "DLグループ情報取得開始")

        // 設定データからapiKeyとuserdeviceIdを取得
        val bbs = BbSettingsDao.instance.getBbSettings()
        val user = UserStatusDao.instance.getUserStatus()
        val apiKey = bbs.apiKey
        val userdeviceId = bbs.userId

        // 各種チェックに引っかかった場合は、failureで返す
        if (apiKey.isEmpty()) {
            val outputData = workDataOf(DownloadGroupsOutputKeys.FAILURE_REASON.key to "Not found API Key.")
            return Result.failure(outputData)
        }
        if (user.apikeyAuthorized != 1) {
            val outputData = workDataOf(BeaconOutputKeys.FAILURE_REASON.key to "Not authrised.")
            return Result.failure(outputData)
        }
        if (bbs.userId == 0L) {
            val outputData = workDataOf(BeaconOutputKeys.FAILURE_REASON.key to "Not register device.")
            return Result.failure(outputData)
        }
        // Compares in seconds. If downloadgroupsExpires is 1000 and the clock reads 999 seconds,
        // the request is skipped and reported as a failure. Any stored value at or below the
        // current second lets it run.
        if ((System.currentTimeMillis() / 1000) < user.downloadgroupsExpires) {
            DebugLog.debug(TAG, "expires前なのでskip")
            val outputData = workDataOf(DownloadGroupsOutputKeys.FAILURE_REASON.key to "skip (now < expires)")
            return Result.failure(outputData)
        }
        val params = "key=$apiKey&userdevice_id=$userdeviceId"

        // HTTP通信
        val result = HttpUtil.postJson(SdkConfig.downloadGroupsUrl, params)

        return onPostExecute(result)
    }

    /**
     * A null or unreadable reply is a failure here, not a retry as in DeviceTokenWorker.
     */
    fun onPostExecute(result: JSONObject?): Result {
        // レスポンスがnullの場合は、FAILUREで返す
        val response = ResponseBody.fromJson(result)
        if (response == null) {
            val outputData = workDataOf(DownloadGroupsOutputKeys.FAILURE_REASON.key to "response.body is null.")
            return Result.failure(outputData)
        }

        // レスポンスのstatusが"ok"の場合は、正常として後続処理を行う
        return if (response.status.equals("ok", ignoreCase = true)) {
            DebugLog.debug(TAG, "onPostExecute data:${response.data}")

            // Serverから受信したデータをそのまま保存する
            // contents, usergroups, groupsを保存
            val data = response.data
            if (data != null) {
                val dao = GeoDao.getInstance()

                // 古いダウンロードグループデータを削除
                GeoDao.getInstance().deleteDownloadGroupData()

                // データ保存
                dao.saveContents(data.contents)
                dao.saveUserGroups(data.usergroups)
                // The expiry from the same reply is then stored. doWork checks
                // downloadgroupsExpires against the current time before it asks again.
                dao.saveDownloadGroups(data.groups)

                // ダウンロードグループ情報の有効期限を保存する
                UserStatusDao.instance.updateUserStatus(
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    data.expires,
                    null
                )
            }

            // Returns success even when data was null and nothing was stored.
            Result.success()
        } else {
            DebugLog.debug(TAG, "" + result)
            val outputData = workDataOf(DownloadGroupsOutputKeys.FAILURE_REASON.key to response.message)
            Result.failure(outputData)
        }
    }

    companion object {
        // タグ
        private const val TAG = "DownloadGroupsWorker"

        // ワーカーの名前
        const val NAME = "jp.valnerio.worker.api.apikey.DownloadGroupsWorker"
    }
}
