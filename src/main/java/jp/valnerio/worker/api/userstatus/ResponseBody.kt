/*
 * Parses a JSON response into a ResponseBody. Status and message come from the top level, and
 * every setting comes from the nested "data" object, read through LibraryUtil's opt helpers and
 * passed by position into ResponseData. A null input returns null, and any exception during
 * parsing is printed and also returns null, so callers get either a fully built object or null.
 */
package jp.valnerio.worker.api.userstatus

import app.http.LibraryUtil
import org.json.JSONObject

data class ResponseBody(
    val status: String,
    val message: String,
    val data: ResponseData
) {

    companion object {
        fun fromJson(json: JSONObject?): ResponseBody? {
            if (json == null) {
                return null
            }
            try {
                // getJSONObject throws when "data" is absent or is not an object, and the catch
                // below then returns null, so a response without data never yields a body.
                val data = json.getJSONObject("data")

                val status = LibraryUtil.optString(json, "status")
                val message = LibraryUtil.optString(json, "message")
                val user_status = LibraryUtil.optInt(data, "user_status")
                val enable_security_mode = LibraryUtil.optInt(data, "enable_security_mode")
                val enable_detect_shared_beacon =
                    LibraryUtil.optInt(data, "enable_detect_shared_beacon")
                val scan_interval = LibraryUtil.optInt(data, "scan_interval")
                val scan_duration = LibraryUtil.optInt(data, "scan_duration")
                val agreement_not_required =
                    LibraryUtil.optInt(data, "agreement_not_required")
                val correct_imm = LibraryUtil.optDouble(data, "correct_imm")
                val correct_near = LibraryUtil.optDouble(data, "correct_near")
                val locationlog_interval = LibraryUtil.optInt(data, "locationlog_interval")
                val disable_behavior_log = LibraryUtil.optInt(data, "disable_behavior_log")
                val disable_realtime_sendlogs = LibraryUtil.optInt(data, "disable_realtime_sendlogs")
                // The key scan_by_distance_interval is read with optLong, like the interval and
                // millis values further down, while most other settings use optInt or optDouble.
                val scan_by_distance_interval_long = LibraryUtil.optLong(data, "scan_by_distance_interval")
                val get_status_interval = LibraryUtil.optInt(data, "get_status_interval")
                val geofence_interval = LibraryUtil.optInt(data, "geofence_interval")
                val geofence_duration = LibraryUtil.optInt(data, "geofence_duration")
                val max_number_of_logs = LibraryUtil.optInt(data, "max_number_of_logs")
                val disable_location_on_exitlog = LibraryUtil.optInt(data, "disable_location_on_exitlog")
                val android_ble_scan_mode = LibraryUtil.optInt(data,  "android_ble_scan_mode")
                val android_location_priority = LibraryUtil.optInt(data, "android_location_priority")
                val android_location_interval_millis = LibraryUtil.optLong(data, "android_location_interval_millis")
                val android_location_fastest_interval_millis = LibraryUtil.optLong(data, "android_location_fastest_interval_millis")
                val send_logs_interval = LibraryUtil.optLong(data, "send_logs_interval")
                val update_beacons_interval = LibraryUtil.optLong(data, "update_beacons_interval")
                val disable_unlisted_beacon_inquiries = LibraryUtil.optInt(data, "disable_unlisted_beacon_inquiries")
                val conditional_content_request_interval = LibraryUtil.optLong(data, "conditional_content_request_interval")
                val conditional_content_location_valid_period = LibraryUtil.optInt(data, "conditional_content_location_valid_period")
                val android_location_min_update_distance_meters = LibraryUtil.optDouble(data, "android_location_min_update_distance_meters")
                // The lookup uses the literal key degug_flag, so changing this string changes
                // which JSON field is read.
                val degug_flag= LibraryUtil.optInt(data, "degug_flag")
                val record_useragent_flg = LibraryUtil.optInt(data, "record_useragent_flg");

                // ResponseData takes its values by position, so the order here must follow its
                // constructor. The literal zeros fill positions with fixed values rather than
                // values from the JSON. For example, disable_behavior_log is followed by five 0s
                // before disable_realtime_sendlogs, and geofence_duration is followed by 0 and 0.0
                // before max_number_of_logs.
                return ResponseBody(
                    status, message,
                    ResponseData(
                        user_status, enable_security_mode, enable_detect_shared_beacon,
                        scan_interval, scan_duration, agreement_not_required,
                        correct_imm, correct_near, locationlog_interval,
                        disable_behavior_log, 0, 0, 0, 0, 0, disable_realtime_sendlogs,
                        scan_by_distance_interval_long, get_status_interval,
                        geofence_interval, geofence_duration, 0, 0.0, max_number_of_logs, disable_location_on_exitlog,
                        android_ble_scan_mode, android_location_priority, android_location_interval_millis,
                        android_location_fastest_interval_millis, send_logs_interval, update_beacons_interval,
                        disable_unlisted_beacon_inquiries,
                        conditional_content_request_interval, conditional_content_location_valid_period, degug_flag,
                        android_location_min_update_distance_meters,record_useragent_flg
                    )
                )
            } catch (ex: Exception) {
                // Any parse failure, including a missing data object, is printed to the stack
                // trace and collapses to null, the same result as a null input.
                ex.printStackTrace()
                return null
            }
        }
    }

}
