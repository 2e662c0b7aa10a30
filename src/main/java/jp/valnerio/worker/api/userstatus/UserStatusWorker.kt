/*
 * Runs as a background WorkManager job that fetches the user's status from the server. It reads
 * the stored API key and authorization flag, and stops with a failure reason if either check
 * fails. Otherwise it posts the key to the status URL and passes the JSON reply to onPostExecute.
 * An "ok" reply updates the SDK config and user status tables and succeeds; every other outcome
 * fails with a reason under FAILURE_REASON.
 */
package jp.valnerio.worker.api.userstatus

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.beacon.BbSettingsDao
import app.beacon.SdkConfigDao
import app.beacon.UserStatusDao
import app.db.SQLiteManager
import app.http.DebugLog
import app.http.HttpUtil
import sdk.config.SdkConfig
import org.json.JSONObject

class UserStatusWorker : Worker {

    companion object {
        const val NAME = "jp.valnerio.worker.api.apikey.UserStatusWorker"
        private const val TAG = "UserStatusWorker"
    }

    private val context: Context

    constructor(
        context: Context, workerParameters: WorkerParameters
    ) : super(context, workerParameters) {
        this.context = context
        // Sets up the database manager in the constructor so the DAO reads in doWork have a
        // database to use.
        SQLiteManager.init(context)
    }

    override fun doWork(): Result {

        DebugLog.debug(TAG, "ユーザーステータス取得開始")
        val bbSettingsDao = BbSettingsDao.instance.getBbSettings()

        val key = bbSettingsDao.apiKey
        val userStatusDao = UserStatusDao.instance.getUserStatus()
        // A missing key is checked before authorization, so a device with neither gets "Not found
        // API Key.". Any apikeyAuthorized value other than 1, including 0, counts as not
        // authorized.
        if (key.isEmpty() || userStatusDao.apikeyAuthorized != 1) {

            if (key.isEmpty()) {
                return Result.failure(workDataOf(
                        UserStatusOutputKeys.FAILURE_REASON.key to "Not found API Key."
                ))
            }

            if (userStatusDao.apikeyAuthorized != 1) {
                return Result.failure(workDataOf(
                        UserStatusOutputKeys.FAILURE_REASON.key to "Not authrised."
                ))
            }
        }

        var param = ""
        // The request body is a single form field; for a key abc it is key=abc.
        param += "key=$key"

        // The reply is nullable, and onPostExecute turns a null reply into a failure.
        val jsonObject = HttpUtil.postJson(SdkConfig.statusUrl, param)

        return onPostExecute(jsonObject)
    }

    /**
     * A null or unparsable reply makes fromJson return null and gives the "response.body is null."
     * failure.
     */
    fun onPostExecute(jsonObject: JSONObject?): Result {

        val response = ResponseBody.fromJson(jsonObject)
        if (response != null) {
            // Status matching ignores case, so "OK" and "Ok" also succeed.
            if ("ok".equals(response.status, ignoreCase = true)) {

                val data = response.data

                DebugLog.debug(TAG, "onPostExecute data:$data")
                SdkConfigDao.getInstance().updateFromUserStatus(data)
                // Only the user status and its timestamp are updated; all other fields keep their defaults
                UserStatusDao.instance.updateUserStatus(
                        status = data.userStatus,
                        lastCheckUserStatusTime = System.currentTimeMillis())

                DebugLog.debug(TAG, "ユーザーステータス取得完了")

                return Result.success()
            } else {
                // On a non-ok status, the raw JSON is logged and the server's message becomes the
                // failure reason.
                DebugLog.debug(TAG, "" + jsonObject)
                return Result.failure(workDataOf(
                        UserStatusOutputKeys.FAILURE_REASON.key to response.message
                ))
            }
        } else {
            return Result.failure(workDataOf(
                    UserStatusOutputKeys.FAILURE_REASON.key to "response.body is null."
            ))
        }
    }
}
