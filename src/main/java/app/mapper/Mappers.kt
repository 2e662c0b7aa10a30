package app.mapper

import android.content.ContentValues
import app.local.ApiKeyInfo
import app.local.BeaconGroup
import app.local.ContentSendSetting
import app.local.Contents
import app.local.ExceededLimitContent
import app.local.GeofenceInfo
import app.local.SdkConfig
import app.local.TargetBeacon
import app.local.UserGroup

/*
 * Entity -> ContentValues for the SDK's tables (BbDbHelper's columns). An id of 0 is left out, so
 * the row gets the next rowid.
 */

private fun ContentValues.putId(id: Long) {
    if (id != 0L) put("_id", id)
}

private fun Boolean.toInt() = if (this) 1 else 0

object BbSettingsMapper {
    fun toContentValues(e: ApiKeyInfo) = ContentValues().apply {
        putId(e.id.toLong())
        put("apiKey", e.apiKey)
        put("agreementTimeStamp", e.agreementTimestamp)
        put("userId", e.userId)
        put("extra1", e.extra1)
        put("extra2", e.extra2)
        put("realmDataMigrated", e.realmDataMigrated.toInt())
    }
}

object SdkConfigMapper {
    fun toContentValues(e: SdkConfig) = ContentValues().apply {
        putId(e.id.toLong())
        put("is_security_mode", e.securityMode.toInt())
        put("is_detect_shared_beacon", e.detectSharedBeacon.toInt())
        put("is_terms_agreed", e.termsAgreed.toInt())
        put("is_agreement_not_required", e.agreementNotRequired.toInt())
        put("disable_behavior_log", e.disableBehaviorLog.toInt())
        put("scan_duration", e.scanDuration)
        put("scan_interval", e.scanInterval)
        put("geofence_duration", e.geofenceDuration)
        put("geofence_interval", e.geofenceInterval)
        put("locationlog_interval", e.locationLogInterval)
        put("correct_imm", e.correctImm)
        put("correct_near", e.correctNear)
        put("scan_by_distance_interval", e.scanByDistanceInterval)
        put("get_status_interval", e.getStatusInterval)
        put("disable_realtime_sendlogs", e.disableRealtimeSendLogs.toInt())
        put("max_number_of_logs", e.maxNumberOfLogs)
        put("disable_location_on_exitlog", e.disableLocationOnExitLog.toInt())
        put("ble_scan_mode", e.bleScanMode)
        put("location_priority", e.locationPriority)
        put("location_interval_millis", e.locationIntervalMillis)
        put("location_fastest_interval_millis", e.locationFastestIntervalMillis)
        put("send_logs_interval", e.sendLogsInterval)
        put("update_beacons_interval", e.updateBeaconsInterval)
        put("disable_unlisted_beacon_inquiries", e.disableUnlistedBeaconInquiries.toInt())
        put("conditional_content_request_interval", e.conditionalContentRequestInterval)
        put("conditional_content_location_valid_period", e.conditionalContentLocationValidPeriod)
        put("enable_debug_mode", e.enableDebugMode)
        put("beacon_list_json", e.beaconListJson)
        put("location_min_update_distance_meters", e.locationMinUpdateDistanceMeters)
        put("record_useragent_flg", e.recordUseragentFlg)
    }
}

object TargetBeaconMapper {
    fun toContentValues(e: TargetBeacon) = ContentValues().apply {
        putId(e.id)
        put("wildcard_id", e.wildcardId)
        put("name", e.name)
        put("uuid", e.uuid)
        put("major", e.major)
        put("minor", e.minor)
        put("latitude", e.latitude)
        put("longitude", e.longitude)
        put("altitude", e.altitude)
        put("address", e.address)
        put("proximity", e.proximity)
        // stored in epoch seconds, as readTargetBeacon reads it
        put("last_detected", e.lastDetected?.let { it.time / 1000 } ?: 0L)
        put("priority", e.priority)
        put("target_beacon", e.targetBeacon)
        put("content_popup_ng", e.popupNg)
        put("group_ids", e.groupIds)
        put("attributes_json", e.attributesJson)
        put("wildcard_detected", e.wildcardDetected.toInt())
        put("downloadgroup_beacon", e.downloadgroupBeacon.toInt())
    }
}

object ContentMapper {
    fun toContentValues(e: Contents) = ContentValues().apply {
        putId(e.id)
        put("content_url", e.contentUrl)
        put("content_rich_url", e.contentRichUrl)
        put("content_image_url", e.contentImageUrl)
        put("content_title", e.contentTitle)
        put("content_message", e.contentMessage)
        put("content_thumbnail_rect", e.contentThumbnailRect)
        put("content_popup_interval", e.contentPopupInterval)
        put("content_popup_event", e.contentPopupEvent)
        put("battery_threshold", e.contentBatteryThreshold)
        put("content_pub_from", e.contentPubFrom)
        put("content_pub_to", e.contentPubTo)
        put("conditional_content_expires", e.conditionalContentExpires)
    }
}

object ContentSendSettingMapper {
    fun toContentValues(e: ContentSendSetting) = ContentValues().apply {
        putId(e.id)
        put("contents_id", e.contentsId)
        put("popup_day", e.popupDay)
        put("popup_start_time", e.popupStartTime)
        put("popup_end_time", e.popupEndTime)
        put("is_nopop_natlholiday", e.isNopopNatlholiday)
        put("nopop_date", e.nopopDate)
    }
}

object ExceededLimitMapper {
    fun toContentValues(e: ExceededLimitContent) = ContentValues().apply {
        put("exceededLimitContentId", e.exceededLimitContentId)
    }
}

/** The GeofenceInfo table reuses the beacon table's column names, as readGeofence reads them. */
object GeofenceMapper {
    fun toContentValues(e: GeofenceInfo) = ContentValues().apply {
        putId(e.id)
        put("name", e.name)
        put("latitude", e.latitude)
        put("longitude", e.longitude)
        put("altitude", e.altitude)
        put("address", e.radius)
        put("proximity", e.notifiedEnter.toInt())
        put("last_detected", e.notifiedExit.toInt())
        put("priority", e.firstEnterTime)
        put("target_beacon", e.firstExitTime)
        put("group_ids", e.groupIds)
    }
}

object BeaconGroupMapper {
    fun toContentValues(e: BeaconGroup) = ContentValues().apply {
        putId(e.id)
        put("name", e.name)
        put("type", e.type)
        put("extra_info", e.extraInfo)
        put("content_id_list", e.contentIdList.joinToString(","))
        put("usergroup_id_list", e.usergroupIdList.joinToString(","))
        put("conditional_content_id_list", e.conditionalContentIdList.joinToString(","))
    }
}

object UserGroupMapper {
    fun toContentValues(e: UserGroup) = ContentValues().apply {
        put("_id", e.id)
        put("name", e.name)
        put("extra_info", e.extraInfo)
        put("group_id", e.groupId)
        put("content_id_list", e.contentIdList.joinToString(","))
        put("conditional_content_id_list", e.conditionalContentIdList.joinToString(","))
    }
}
