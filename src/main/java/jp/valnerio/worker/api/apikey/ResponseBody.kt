/*
 * Parses the auth endpoint's reply into a status, a message and a ResponseData holding the SDK
 * settings the server returns. All three are built in one try block, so any error while reading
 * them yields null, the same result as a null input.
 */
package jp.valnerio.worker.api.apikey

import app.http.LibraryUtil
import org.json.JSONObject

data class ResponseBody(
    val status: String,
    val message: String,
    val data: ResponseData
) {
    companion object {
        fun fromJson(json: JSONObject?): ResponseBody? {
            return json?.let {
                try {
                    // Unlike the helper reads, this lookup throws when data is missing or is not
                    // an object, which makes the whole reply null and sends ApiKeyWorker down its
                    // failure path.
                    val data = it.getJSONObject("data")
                    val h = LibraryUtil
                    // Arguments are positional, so their order must match the ResponseData
                    // constructor exactly; the literal 0 and 0.0 entries fill fields that this
                    // reply never sets from JSON.
                    val resData = ResponseData(
                        h.optLong(data, "userdevice_id"),
                        h.optInt(data, "enable_security_mode"),
                        h.optInt(data, "enable_detect_shared_beacon"),
                        h.optInt(data, "scan_interval"),
                        h.optInt(data, "scan_duration"),
                        h.optInt(data, "agreement_not_required"),
                        h.optDouble(data, "correct_imm"),
                        h.optDouble(data, "correct_near"),
                        h.optInt(data, "locationlog_interval"),
                        0,
                        0,
                        0,
                        0,
                        h.optInt(data, "disable_behavior_log"),
                        0,
                        h.optInt(data, "disable_realtime_sendlogs"),
                        h.optLong(data, "scan_by_distance_interval"),
                        h.optInt(data, "get_status_interval"),
                        h.optInt(data, "geofence_interval"),
                        h.optInt(data, "geofence_duration"),
                        0,
                        0.0,
                        h.optInt(data, "max_number_of_logs"),
                        h.optInt(data, "disable_location_on_exitlog"),
                        h.optInt(data, "android_ble_scan_mode"),
                        h.optInt(data, "android_location_priority"),
                        h.optLong(data, "android_location_interval_millis"),
                        h.optLong(data, "android_location_fastest_interval_millis"),
                        h.optLong(data, "send_logs_interval"),
                        h.optLong(data, "update_beacons_interval"),
                        h.optInt(data, "disable_unlisted_beacon_inquiries"),
                        h.optLong(data, "conditional_content_request_interval"),
                        h.optInt(data, "conditional_content_location_valid_period"),
                        h.optInt(data, "debug_flag"),
                        h.optDouble(data, "android_location_min_update_distance_meters"),
                        h.optInt(data, "record_useragent_flg")
                    )
                    // Status and message are read from the top level, not from data; ApiKeyWorker
                    // fails the job for any status other than ok.
                    ResponseBody(
                        h.optString(it, "status"),
                        h.optString(it, "message"),
                        resData
                    )
                } catch (e: Exception) {
                    // Any exception drops the whole reply rather than returning partly filled
                    // settings.
                    e.printStackTrace()
                    null
                }
            }
        }
    }
}
