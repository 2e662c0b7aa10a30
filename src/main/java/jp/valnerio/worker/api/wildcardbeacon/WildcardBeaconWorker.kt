/*
 * A WorkManager worker that sends one detected beacon, with its location, to a server and stores
 * what the server returns. doWork reads the stored settings and user status, takes the beacon and
 * location values from inputData, checks the API key, the authorisation flag and the user id, then
 * posts them as key=value pairs joined by "&". onPostExecute turns the JSON reply into a Result:
 * on status "ok" it saves the returned contents, groups and wildcard beacon through GeoDao,
 * updates the nearest cached beacon and returns the beacon id; otherwise it fails with a reason.
 * No path returns Result.retry.
 */
package jp.valnerio.worker.api.wildcardbeacon

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.db.SQLiteManager
import app.beacon.BbSettingsDao
import app.beacon.GeoDao
import app.beacon.CachedBeaconDao
import app.beacon.UserStatusDao
import app.http.DebugLog
import app.http.HttpUtil
import app.http.LibraryUtil
import sdk.config.SdkConfig
import org.json.JSONObject

class WildcardBeaconWorker(
    private val context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {
    companion object {
        private const val TAG = "WildcardBeaconWorker"
        const val NAME = "jp.valnerio.worker.api.apikey.WildcardBeaconWorker"
    }


    init {
        // Runs when WorkManager builds the worker, so the database is set up before the DAOs in
        // doWork use it, even in a new process.
        SQLiteManager.init(context)
    }

    override fun doWork(): Result {
        DebugLog.debug(TAG, "ワイルドカードビーコン取得開始")

        val bbSettings = BbSettingsDao.instance.getBbSettings()
        val userStatus = UserStatusDao.instance.getUserStatus()


        val apiKey = bbSettings.apiKey
        val userId = bbSettings.userId
        // Missing inputs fall back to "" or 0 and are sent as such; only the API key,
        // authorisation and userId are checked below.
        val uuid = inputData.getString(WildcardBeaconInputKeys.UUID.key) ?: ""
        val major = inputData.getInt(WildcardBeaconInputKeys.MAJOR.key, 0)
        val minor = inputData.getInt(WildcardBeaconInputKeys.MINOR.key, 0)
        val rssi = inputData.getInt(WildcardBeaconInputKeys.RSSI.key, 0)
        val latitude = inputData.getDouble(WildcardBeaconInputKeys.LATITUDE.key, 0.0)
        val longitude = inputData.getDouble(WildcardBeaconInputKeys.LONGITUDE.key, 0.0)
        val altitude = inputData.getDouble(WildcardBeaconInputKeys.ALTITUDE.key, 0.0)
        val address = inputData.getString(WildcardBeaconInputKeys.ADDRESS.key) ?: ""
        val accuracyHorizontal = inputData.getDouble(WildcardBeaconInputKeys.ACCURACY_HORIZONTAL.key, 0.0)
        val accuracyAltitude = inputData.getDouble(WildcardBeaconInputKeys.ACCURACY_ALTITUDE.key, 0.0)
        val timeLag = inputData.getInt(WildcardBeaconInputKeys.TIMELAG.key, 0)
        val detectedDistance = inputData.getDouble(WildcardBeaconInputKeys.DETECTED_DISTANCE.key, 0.0)

        val deviceId = bbSettings.userId

        // The checks run in this order, so the first one to fail sets the reason, and no HTTP call
        // is made when any of them fails.
        if (apiKey.isEmpty()) {
            return Result.failure(
                workDataOf(
                    WildcardBeaconOutputKeys.FAILURE_REASON.key to "Not found API Key."
                )
            )
        }

        // Only exactly 1 counts as authorised; 0 or any other value fails.
        if (userStatus.apikeyAuthorized != 1) {
            return Result.failure(
                workDataOf(
                    WildcardBeaconOutputKeys.FAILURE_REASON.key to "Not authrised."
                )
            )
        }

        // A userId of 0 is treated as not set.
        if (userId == 0L) {
            return Result.failure(
                workDataOf(
                    WildcardBeaconOutputKeys.FAILURE_REASON.key to "Not found userId."
                )
            )
        }


        // For example uuid "X", major 1, minor 2, rssi -60 and lat 35.0 start the string as
        // "uuid=X&major=1&minor=2&rssi=-60&lat=35.0"; doubles print in Kotlin's default form.
        val httpParams = ("uuid=" + uuid + "&major=" + major + "&minor=" + minor + "&rssi=" + rssi
            + "&lat=" + latitude + "&lng=" + longitude + "&address=" + address + "&userdevice_id="
            + userId + "&key=" + apiKey + "&alt=" + altitude
            + "&acch=" + accuracyHorizontal + "&acca=" + accuracyAltitude
            + "&timelag=" + timeLag + "&detected_distance=" + detectedDistance
            + "&finder=" + deviceId)

        // Whatever postJson returns, null included, goes straight to onPostExecute.
        val responseJson = HttpUtil.postJson(SdkConfig.wildcardBeaconInfoUrl, httpParams)

        return onPostExecute(responseJson, uuid, major, minor, address, latitude, longitude)
    }


    /**
     * Gets the request's beacon and location values so that the saved wildcard beacon and the
     * nearest-beacon update are keyed like the request.
     */
    fun onPostExecute(
        result: JSONObject?
        , uuid: String
        , major: Int
        , minor: Int
        , address: String
        , latitude: Double
        , longitude: Double
    ): Result {
        val response = ResponseBody.fromJson(result)

        // Covers a reply that ResponseBody.fromJson cannot turn into a body, which makes the work
        // fail.
        if (response == null) {
            return Result.failure(
                workDataOf(
                    WildcardBeaconOutputKeys.FAILURE_REASON.key to "response.body is null."
                )
            )
        }

        // Compared ignoring case, so "OK" also succeeds; any other status fails with the server's
        // message.
        if (response.status.equals("ok", true)) {
            val data = response.data
            DebugLog.debug(TAG, "onPostExecute data:$data")

            if (data == null) {
                return Result.failure(
                    workDataOf(
                        WildcardBeaconOutputKeys.FAILURE_REASON.key to "response.body parse error."
                    )
                )
            }

            // Contents, user groups and groups are saved before the wildcard beacon row, which is
            // built from the same data.
            val beaconDataManager = GeoDao.getInstance()
            beaconDataManager.saveContents(data.contents)
            beaconDataManager.saveUserGroups(data.usergroups)
            beaconDataManager.saveBeaconGroups(data.groups)
            beaconDataManager.saveWildcardBeacon(uuid, major, minor, address, data)

            // Then marks this beacon as the nearest one in the cache, using the location sent with
            // the request.
            val beaconDao = CachedBeaconDao.getOrCreateInstance()
            beaconDao.updateNearest(data.beaconId, uuid, major, minor, address, latitude, longitude)

            DebugLog.debug(TAG, "ワイルドカードビーコン取得終了")

            // The beacon id goes out under SUCCESS_BEACON_ID for whatever observes this work.
            return Result.success(
                workDataOf(
                    WildcardBeaconOutputKeys.SUCCESS_BEACON_ID.key to data.beaconId
                )
            )

        } else {
            // Logs the raw reply before failing, to help find out why the server refused.
            DebugLog.debug(TAG, "" + result)
            return Result.failure(
                workDataOf(
                    WildcardBeaconOutputKeys.FAILURE_REASON.key to response.message
                )
            )
        }
    }
}
