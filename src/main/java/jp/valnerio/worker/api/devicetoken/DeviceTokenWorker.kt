/*
 * Registers a push token with the server as a WorkManager job. doWork stops with a failure once
 * the attempt limit is passed. It asks WorkManager to retry while the API key is not authorized or
 * neither a user id nor a beacon list is stored. It fails when the input has no token; otherwise
 * it posts the form parameters and gives the JSON reply to onPostExecute. onPostExecute maps the
 * reply to success, retry or failure with a reason.
 */
package jp.valnerio.worker.api.devicetoken

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import sdk.config.SdkConfig
import app.beacon.BbSettingsDao
import app.beacon.SdkConfigDao
import app.beacon.UserStatusDao
import app.db.SQLiteManager
import org.json.JSONObject
import app.http.DebugLog
import app.http.HttpUtil

class DeviceTokenWorker(
    private val context: Context, workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    init {
        // Runs at construction, so the database is set up before doWork reads settings through the
        // DAOs.
        SQLiteManager.init(context)
    }

    override fun doWork(): Result {
        DebugLog.debug(TAG, "デバイストークン登録開始")

        // 失敗回数が制限を超えた場合は、失敗扱いで終了
        var failureCounted = runAttemptCount
        // runAttemptCount is 0 on the first run, so runs 0 through 10 (eleven in all) go ahead and
        // the twelfth ends in failure.
        if (failureCounted > 10) {
            val outputData = workDataOf(DeviceTokenOutputKeys.FAILURE_REASON.key to "Limit retry.")
            return Result.failure(outputData)
        }

        // 設定データ
        val bbs = BbSettingsDao.instance.getBbSettings()
        val user = UserStatusDao.instance.getUserStatus()
        val sdkconfig = SdkConfigDao.getInstance().getSdkConfig()

        // 許諾状態をチェック(auth_statusを利用)
        // 未許諾 0
        // 許諾    1
        // 認可が通っていない状態では、まだワーカーを開始しない
        if (user.apikeyAuthorized != 1) {
            return Result.retry()
        }

        // グループデータがある場合は（デバイス登録完了）、デバイストークンを登録・更新する
        if (bbs.userId <= 0 && sdkconfig.beaconListJson.isEmpty()) {
            return Result.retry()
        }

        // input_dataからトークンを取得
        val token = inputData.getString(DeviceTokenInputKeys.TOKEN.key)

        // トークンがnullの場合は、FAILURE（致命的なエラー）で返す
        if (token == null) {
            val outputData = workDataOf(DeviceTokenOutputKeys.FAILURE_REASON.key to "Not found token.")
            return Result.failure(outputData)
        }

        // HTTP通信
        val param = "token=$token&userdevice_id=${bbs.userId}&key=${bbs.apiKey}"
        // Token and key are masked so the log never holds their values.
        DebugLog.debug(TAG, "param: token=***&userdevice_id=${bbs.userId}&key=***")

        val result = HttpUtil.postJson(SdkConfig.registerDeviceTokenUrl, param)

        return onPostExecute(result)
    }
    
    /**
     * A null reply, or one ResponseBody cannot read, gives a retry. A status of "ok" in any letter
     * case gives success. Any other status gives failure, with the server message as the reason.
     */
    fun onPostExecute(result: JSONObject?): Result {
        val response = ResponseBody.fromJson(result)

        // レスポンスがnullの場合は、RETRY（リトライ可能なエラー）で返す
        if (response == null) {
            return Result.retry()
        }

        // レスポンスのstatusが"ok"の場合は、正常終了
        // それ以外は、FAILURE（致命的なエラー）で返す
        return if (response.status.equals("ok", ignoreCase = true)) {
            DebugLog.debug(TAG, "デバイストークン登録完了")
            Result.success()
        } else {
            DebugLog.debug(TAG, "" + result)
            val outputData = workDataOf(DeviceTokenOutputKeys.FAILURE_REASON.key to response.message)
            Result.failure(outputData)
        }
    }

    companion object {
        // タグ
        private const val TAG = "DeviceTokenWorker"

        // ワーカーの名前
        const val NAME = "jp.valnerio.worker.api.apikey.DeviceTokenWorker"
    }
}
