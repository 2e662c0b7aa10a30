/*
 * Receives beacon SDK callbacks and reacts to them. A detected beacon is reported to the server as
 * a beacon event, a terms-agreed message wakes the location checker's listener, and location and
 * exit callbacks are only logged. Reports are dropped unless BeaconManager says every precondition
 * holds. Each report runs in a coroutine that first loads the user agreement and then posts the
 * event on the IO dispatcher.
 */
package beacon2

import android.location.Location
import android.util.Log
import app.config.AppConfig
import app.url.UrlConfig
import app.coordination.CoordinationListener
import app.di.AppContainer
import app.types.ResultCode
import http.HttpClient
import io.Logger
import jp.valnerio.entities.coordination.ContentInfo
import jp.valnerio.entities.coordination.GroupInfo
import jp.valnerio.entities.coordination.UserGroupInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class BeaconCallback : CoordinationListener {

    /**
     * Both the container and the coroutine delegate are fetched once, when the callback is
     * constructed.
     */
    private val dependencies = AppContainer.getInstance()
    private val coroutineDelegate = dependencies.coroutineDelegate.get()
    private fun logDebug(msg: String) {
        Log.d("BeaconManager", msg)
    }

    /**
     * ビーコンの検知状態更新。
     *
     * @param id ビーコンID
     */
    private suspend fun addBeaconEvent(id: Long) {
        // Runs the blocking HTTP call on the IO dispatcher so the caller's main-scope coroutine is
        // not blocked; the user token travels in the query string and the auth token in a header.
        withContext(Dispatchers.IO) {
            Log.d("BeaconManager", "/cokeon/add_beacon_event: " + id)
            val tokenStore = dependencies.sessionToken.get()
            val request = HttpClient()
            request.setUrl(UrlConfig.getAuthUrlPrefix() + "/cokeon/add_beacon_event" +
                    "?from-app=" + AppConfig.getApiVersion() +
                    "&user_token=" + tokenStore.userToken)

            request.setMethod("post")
            request.addHeader("X-TELTARIA-TOKEN", tokenStore.authToken)
            request.addParam(
                "beacon", id.toString()
            )
            // The response is parsed only to log its message field. A null body skips parsing, and
            // any exception, including a JSON parse error, is logged and swallowed, so the event
            // is not retried.
            try {
                request.execute().data?.let {
                    JSONObject(it).let {
                        Log.d("BeaconManager", "/cokeon/add_beacon_event - message=" + it.optString("message"))
                    }
                }
            } catch (e: Exception) {
                Logger.error(e, e.message)
            }
        }
    }

    override fun onLocationUpdated(location: Location) {
        logDebug("didUpdateLocations: time=${location.time}")
    }

    override fun onGroupsAndContents(
        id: Long,
        rssi: Int,
        groups: List<GroupInfo>,
        userGroups: List<UserGroupInfo>,
        contents: List<ContentInfo>,
        attributes: Map<String, String>,
    ) {
        logDebug("didBeaconFound: id=${id}")
        // Detections that arrive before the manager is fully ready are discarded, not queued.
        if (!BeaconManager.getInstance().isFullyReady) {
            logDebug("didBeaconFound: isReadyToMonitoring == false, $id")
            return
        }

        coroutineDelegate.mainScope.launch {
            // Both steps share one coroutine, so the event is posted only after loadAgreement
            // returns.
            dependencies.userAccountRepository.get().loadAgreement(true)
            addBeaconEvent(id)
        }
    }

    override fun onMessage(code: ResultCode, message: String?) {
        logDebug("notification:code=$code, $message")

        // Only BB_TERMS_AGREED triggers work; every other code is just logged.
        when (code) {
            ResultCode.BB_TERMS_AGREED ->
                BeaconManager.locationChecker.notifyListener()

            else -> {
            }
        }
    }

    override fun onGroupsUpdated(
        id: Long,
        groups: List<GroupInfo>,
        userGroups: List<UserGroupInfo>,
        contents: List<ContentInfo>,
    ) {
        logDebug("didBeaconExit: id=$id")

    }
}
