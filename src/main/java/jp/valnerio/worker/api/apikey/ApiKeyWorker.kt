/*
 * Runs as a WorkManager job that authenticates the stored API key. doWork gathers device,
 * permission and consent details, posts them form-encoded to the auth endpoint, and hands the JSON
 * reply to onPostExecute. An ok status stores the returned settings, marks the user authorized and
 * saves a positive device id. Any other outcome becomes a failure Result whose reason is stored
 * under ApiKeyOutputKeys.FAILURE_REASON.
 */
package jp.valnerio.worker.api.apikey

import android.content.Context
import android.os.Build
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.db.SQLiteManager
import app.http.DebugLog
import app.http.HttpUtil
import app.http.LibraryUtil
import app.http.PermissionUtil
import app.beacon.BbSettingsDao
import app.beacon.SdkConfigDao
import app.beacon.UserStatusDao
import app.types.AuthorizationStatus
import jp.valnerio.manager.notification.BbNotificationManager
import org.json.JSONObject
import sdk.config.SdkConfig
import java.net.URLEncoder

class ApiKeyWorker(private val context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {
    companion object {
        const val NAME = "jp.valnerio.worker.api.apikey.ApiKeyWorker"
        private const val TAG = "ApiKeyWorker"
        private const val FLG_AUTHRISED = 1
    }

    init {
        // Runs when the worker is constructed, before doWork reads any settings through the DAOs.
        SQLiteManager.init(context)
    }

    override fun doWork(): Result {
        DebugLog.debug(TAG, "APIキー認証開始")
        val settings = BbSettingsDao.instance.getBbSettings()
        val apiKey = settings.apiKey
        val userdeviceId = settings.userId
        // A stored user id of 0 is sent as newdevice=1; any other value, including a negative one,
        // sends 0.
        val newDevice = if (userdeviceId == 0L) 1 else 0
        // Terms count as agreed only when a stored agreement timestamp is greater than 0.
        val termsAgreed = if (settings.agreementTimestamp > 0L) 1 else 0
        val h = LibraryUtil
        val adid = h.getAdvertisingId(context)
        val model = h.getDeviceName()
        val manufacturer = Build.MANUFACTURER
        val os = "Android" + Build.VERSION.RELEASE
        val language = h.getLanguage2(context)
        val country = h.getCountry2(context)
        val sdk = SdkConfig.sdkVersion
        val locationEnabled = PermissionUtil.getLocationPermission(context).code
        val bluetoothEnabled = if (h.isBluetoothEnabled()) 1 else 0
        val notificationEnabled = h.getNotificationChannelStatus(
            context,
            BbNotificationManager.getInstance(context).channelId
        )
        // This check comes after every device lookup above, so those lookups still run when it
        // fails; an empty key ends the job without any request.
        if (apiKey.isEmpty()) {
            return Result.failure(workDataOf(ApiKeyOutputKeys.FAILURE_REASON.key to "Not found API Key."))
        }
        // Free-text values go through enc, while numeric flags and the device id are inserted as
        // they are, so a first run sends user_device_id=0.
        val params = "key=${enc(apiKey)}" +
            "&newdevice=$newDevice" +
            "&adid=${enc(adid)}" +
            "&manufacturer=${enc(manufacturer)}" +
            "&model=${enc(model)}" +
            "&os=${enc(os)}" +
            "&language=${enc(language)}" +
            "&country=${enc(country)}" +
            "&sdk=${enc(sdk)}" +
            "&terms_agreed=$termsAgreed" +
            "&location_enabled=$locationEnabled" +
            "&bluetooth_enabled=$bluetoothEnabled" +
            "&notification_enabled=$notificationEnabled" +
            "&user_device_id=$userdeviceId"
        val result = HttpUtil.postJson(SdkConfig.authApiKeyUrl, params)
        return onPostExecute(result)
    }

    /**
     * Encodes the toString form as UTF-8 form data, so a space becomes + and a null becomes the
     * text null.
     */
    private fun enc(value: Any?): String = URLEncoder.encode(value.toString(), "UTF-8")

    /**
     * A null reply, or one ResponseBody.fromJson cannot parse, fails with a fixed reason;
     * otherwise only the status, compared case-insensitively with ok, decides the outcome.
     */
    fun onPostExecute(result: JSONObject?): Result {
        val response = ResponseBody.fromJson(result)
        if (response == null) {
            return Result.failure(workDataOf(ApiKeyOutputKeys.FAILURE_REASON.key to "response.body is null."))
        } else {
            if (response.status.equals("ok", ignoreCase = true)) {
                // HTTPリクエスト成功時の処理
                val data = response.data
                DebugLog.debug(TAG, "onPostExecute data:" + data)
                SdkConfigDao.getInstance().updateFromApiResponse(data)
                // ユーザーの認証ステータスを更新
                UserStatusDao.instance.updateUserStatus(
                    authorized = AuthorizationStatus.AUTHORIZED
                )
                // userdevice_idを保存
                if (data.userDeviceId != null && data.userDeviceId > 0) {
                    BbSettingsDao.instance.updateSettings(data.userDeviceId)
                    Log.d("BbManagedService", "userdevice_id: " + data.userDeviceId)
                }
                return Result.success()
            } else {
                // HTTPリクエストエラー時の処理
                DebugLog.debug(TAG, "" + result)
                // The server's message becomes the failure reason; the full raw reply goes only to
                // the debug log.
                return Result.failure(workDataOf(ApiKeyOutputKeys.FAILURE_REASON.key to response.message))
            }
        }
    }
}
