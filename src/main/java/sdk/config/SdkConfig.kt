/*
 * Holds the SDK's fixed settings as companion values: network timeouts, periods in milliseconds,
 * notification channel IDs, preference and dialog keys, log levels, error messages and server
 * endpoint URLs. Every value is set once, when the companion is first accessed. Every endpoint URL
 * is built from one base URL. That base comes from a system property, then an environment
 * variable, then a built-in default.
 */
package sdk.config

class SdkConfig {
    companion object {
        /**
         * 10000 ms is a 10-second connect timeout; the read timeout below is 20000 ms, or 20
         * seconds.
         */
        val connectTimeoutMs = 10000
        val readTimeoutMs = 20000
        val scaleFactor = 1000.0f

        // Time periods (in milliseconds)
        val minuteMs = 60000
        /**
         * 15 × 60000 = 900000 ms.
         */
        val quarterHourMs = 15 * minuteMs
        /**
         * 24 × 60 × 60 × 1000 = 86400000. It is typed Long, so arithmetic with it is done in Long.
         */
        val dayInMs = 86400000L

        // Notification channel IDs
        val foregroundServiceChannelId = "bb_fgservice_notifications"
        val systemsChannelId = "bb_systems"
        val notificationsChannelId = "bb_notifications"
        private val systemsNoBadgeChannelId = "bb_systems_nobadge"

        // Dialog & preference keys
        val dialogMessageKey = "key.bb.dialog.message"
        val dialogStyleKey = "key.bb.dialog.style"
        val dialogTitleKey = "key.bb.dialog.title"
        val notifiedBodyKey = "key.notified.response.body"
        val locationPrefName = "jp.valnerio.location.pref"
        val testPrefName = "jp.valnerio.test.pref"
        val testBeaconListKey = "key.bb.test.beaconlistjson"
        val debugLogKey = "key.bb.test.debuglog"
        val locationRangeIdKey = "key.bb.location.rangeId"
        val locationUpdateIntervalKey = "key.bb.location.updateInterval"
        private val settingPrefName = "jp.valnerio.setting.pref"
        private val urlPrefName = "jp.valnerio.url"
        val unknownValue = "UNKNOWN"
        val userIdPlaceholder = "{bb_user_id}"
        val defaultState = 0

        private val minDistanceThreshold = 0.00003
        val workerName = "jp.valnerio.worker"
        val pageSize = 100
        /**
         * 15 × 60 × 1000 = 900000, the same value as quarterHourMs. The next lines work out to
         * 600000, 60000 and 180000 ms.
         */
        val fifteenMinMs = 15 * 60 * 1000
        val refreshIntervalMs = 10 * 60 * 1000
        val shortIntervalMs = 1 * 60 * 1000
        val longIntervalMs = 3 * 60 * 1000
        private val syncIntervalMs = 10 * 60 * 1000
        /** Send-log period used when the server sets none: WorkManager's 15-minute minimum. */
        val defaultSendLogIntervalMs = 15 * 60 * 1000L
        val sampleRate = 0.2
        val multiplier = 3.0
        private val ratioLow = 0.005
        /**
         * In number order the levels run debug 1, info 2, warn 3, even though they are declared
         * out of that order.
         */
        val levelWarn = 3
        val levelDebug = 1
        val levelInfo = 2
        private val realmErrorMessage = "Realm Error."
        val networkErrorMessage = "Network Error."
        val unknownErrorMessage = "Unknown Error."
        val defaultMode = 0
        val testApiKey = "YOUR_TEST_API_KEY"
        val testUserName = "demo_user"
        val codeOne = 1
        val codeTwo = 2
        val codeThree = 3

        // Endpoint paths
        // The SDK server's host; the teltaria.beaconBaseUrl system property or the
        // TELTARIA_BEACON_BASE_URL environment variable points the SDK at another one.
        private val baseUrl = System.getProperty("teltaria.beaconBaseUrl")
            ?: System.getenv("TELTARIA_BEACON_BASE_URL") ?: "https://api-sdk.example"
        /**
         * Companion properties are set in declaration order, so baseUrl must stay above these
         * lines. If it were moved below them, each template would read null and every URL would
         * begin with "null". The base is read only once, so changing the property or variable
         * afterwards has no effect.
         */
        val authApiKeyUrl = "$baseUrl/bbsdkapi/v1/auth_apikey"
        val checkContentSendLimitUrl = "$baseUrl/bbsdkapi/v1/check_content_send_limit"
        val conditionalContentUrl = "$baseUrl/bbsdkapi/v1/get_conditional_content"
        val downloadGroupsUrl = "$baseUrl/bbsdkapi/v1/get_download_groups"
        val monitoringBeaconsUrl = "$baseUrl/bbsdkapi/v1/get_monitoring_beacons"
        val notifiedContentsUrl = "$baseUrl/bbsdkapi/v1/get_notified_contents"
        val wildcardBeaconInfoUrl = "$baseUrl/bbsdkapi/v1/get_wildcard_beaconinfo"
        val registerDeviceTokenUrl = "$baseUrl/bbsdkapi/v1/register_device_token"
        val sendLogsUrl = "$baseUrl/bbsdkapi/v1/send_logs"
        val termsOfUseUrl = "$baseUrl/bbsdkapi/v1/terms_of_use"
        val statusUrl = "$baseUrl/bbsdkapi/v1/get_status"
        private val addBeaconUrl = "$baseUrl/bbsdkapi/v1/add_beacon"

        /**
         * 120 seconds is two minutes, and unlike the other periods here it is in seconds.
         */
        val timeoutSec = 120
        val sdkVersion = "1.7.47"
    }
}
