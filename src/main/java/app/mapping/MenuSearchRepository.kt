package app.mapping

import android.content.ContentValues
import app.local.LocationSnapshot

/** LocationSnapshot -> ContentValues of the UserStatus table (BbDbHelper's columns). */
object MenuSearchRepository {
    fun toContentValues(e: LocationSnapshot) = ContentValues().apply {
        if (e.id != 0) put("_id", e.id)
        put("last_lon", e.lastLon)
        put("last_lat", e.lastLat)
        put("last_alt", e.lastAlt)
        put("last_accuracy", e.lastAccuracy)
        put("location_time", e.locationTime)
        put("range_id", e.rangeId)
        put("beacon_update_lon", e.beaconUpdateLon)
        put("beacon_update_lat", e.beaconUpdateLat)
        put("last_location_request_time", e.lastLocationRequestTime)
        put("last_scan_start_time", e.lastScanStartTime)
        put("last_check_exit_time", e.lastCheckExitTime)
        put("last_check_user_status_time", e.lastCheckUserStatusTime)
        put("last_beacon_list_update_time", e.lastBeaconListUpdateTime)
        put("user_status", e.userStatus)
        put("apikey_authorized", e.apikeyAuthorized)
        put("last_verticalAccuracy", e.lastVerticalAccuracy)
        put("last_send_logs_time", e.lastSendLogsTime)
        put("location_distance_threshold", e.locationDistanceThreshold)
        put("mask_beacon_id", e.maskBeaconId)
        put("mask_rssi", e.maskRssi)
        put("location_digits", e.locationDigits)
        put("attribute_params", e.attributeParams)
        put("updating_beaconlist", if (e.updatingBeaconlist) 1 else 0)
        put("last_sdk_version", e.lastSdkVersion)
        put("last_geofence_start_time", e.lastGeofenceStartTime)
        put("sendlog_error_count", e.sendlogErrorCount)
        put("appset_id", e.appsetId)
        put("changed_extra", if (e.changedExtra) 1 else 0)
        put("downloadgroups_expires", e.downloadgroupsExpires)
        put("content_send_limit_expires", e.contentSendLimitExpires)
    }
}
