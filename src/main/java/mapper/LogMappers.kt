/*
 * Converts the SDK's local log and cache entities into ContentValues keyed by their table column
 * names, with one mapper object per entity. Each mapper copies every field one to one, and all but
 * HolidayMapper start with putId. Column keys are the tables' names and don't always follow the
 * property spelling, so renaming a property must leave its key as it is.
 */
package mapper

import android.content.ContentValues
import app.local.BeaconCache
import app.local.BeaconLog
import app.local.ContentsLog
import app.local.Holiday
import app.local.LocationLog

/* Entity -> ContentValues for the SDK's log and cache tables. An id of 0 is left out, so the row gets the next rowid. */

private fun ContentValues.putId(id: Long) {
    // Any nonzero id, negative ones included, is written as-is, so what happens to a row that
    // already has that id is decided by the insert call the caller makes.
    if (id != 0L) put("_id", id)
}

/**
 * Works on BeaconCache entities, and its columns include last_detected and beacon_id.
 */
object BeaconMapper {
    fun toContentValues(e: BeaconCache) = ContentValues().apply {
        putId(e.id)
        put("uuid", e.uuid)
        put("major", e.major)
        put("minor", e.minor)
        put("address", e.address)
        put("last_detected", e.lastDetected)
        put("rssi", e.rssi)
        put("latitude", e.latitude)
        put("longitude", e.longitude)
        put("altitude", e.altitude)
        // This table uses accuracy and vertical_accuracy, while the beacon log table below uses
        // accuracy_horizontal and accuracy_vertical; keep each mapper on its own table's names.
        put("accuracy", e.accuracy)
        put("vertical_accuracy", e.verticalAccuracy)
        put("timelag", e.timelag)
        put("detected_distance", e.detectedDistance)
        put("beacon_id", e.beaconId)
    }
}

object BeaconLogMapper {
    fun toContentValues(e: BeaconLog) = ContentValues().apply {
        putId(e.id)
        put("log_kind", e.logKind)
        put("event_kind", e.eventKind)
        put("date_time", e.dateTime)
        put("beacon_id", e.beaconId)
        put("noticed", e.noticed)
        put("latitude", e.latitude)
        put("longitude", e.longitude)
        put("accuracy_horizontal", e.accuracyHorizontal)
        put("accuracy_vertical", e.accuracyVertical)
        put("timelag", e.timelag)
        put("uuid", e.uuid)
        put("major", e.major)
        put("minor", e.minor)
        put("address", e.address)
        put("altitude", e.altitude)
        put("timezone", e.timezone)
        put("rssi", e.rssi)
        // groupIds goes into one group_ids column as the entity holds it.
        put("group_ids", e.groupIds)
        put("debug", e.debug)
        put("wildcard_beacon_id", e.wildcardBeaconId)
        put("detected_distance", e.detectedDistance)
    }
}

object ContentsLogMapper {
    fun toContentValues(e: ContentsLog) = ContentValues().apply {
        putId(e.id)
        put("log_category", e.logCategory)
        put("contents_id", e.contentsId)
        put("beacon_id", e.beaconId)
        put("group_id", e.groupId)
        put("usergroup_id", e.userGroupId)
        put("detected_time", e.detectedTime)
        put("timezone", e.timezone)
        put("latitude", e.latitude)
        put("longitude", e.longitude)
        put("altitude", e.altitude)
        put("accuracy_horizontal", e.accuracyHorizontal)
        put("accuracy_vertical", e.accuracyVertical)
        put("timelag", e.timeLag)
        put("battery_level", e.batteryLevel)
    }
}

object LocationLogMapper {
    fun toContentValues(e: LocationLog) = ContentValues().apply {
        putId(e.id)
        put("event_kind", e.eventKind)
        put("latitude", e.latitude)
        put("longitude", e.longitude)
        put("altitude", e.altitude)
        // acch and acca are the table's column names and match the properties as they stand.
        put("acch", e.acch)
        put("acca", e.acca)
        put("location_date", e.locationDate)
        put("local_time", e.localTime)
        put("timezone", e.timezone)
        put("debug", e.debug)
    }
}

object HolidayMapper {
    /**
     * Holidays never get putId, so each inserted holiday takes a fresh rowid.
     */
    fun toContentValues(e: Holiday) = ContentValues().apply { put("date", e.date) }
}
