/*
 * Models one beacon entry and parses it from a JSONObject. fromJson reads each field through
 * LibraryUtil's opt helpers and turns a null object or any failure into null.
 */
package jp.valnerio.worker.api.beacon

import org.json.JSONObject
import app.http.LibraryUtil

/** A beacon of the get_monitoring_beacons answer. */
data class Beacon(
    val beaconId: Long,
    val wildcardId: Long,
    val name: String,
    val uuid: String,
    val major: Int,
    val minor: Int,
    val address: String,
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    val proximity: Int,
    val priority: Int,
    val isTargetbeacon: Int,
    val isPopupNg: Int,
    val groups: String,
    val attributesJson: String
) {
    companion object {
        /**
         * Callers cannot tell a null input from a parse failure, because both return null. A
         * failure also prints its stack trace.
         */
        fun fromJson(json: JSONObject?): Beacon? {
            if (json == null) return null
            return try {
                Beacon(
                    beaconId = LibraryUtil.optLong(json, "beacon_id"),
                    wildcardId = LibraryUtil.optLong(json, "wildcard_id"),
                    name = LibraryUtil.optString(json, "name"),
                    uuid = LibraryUtil.optString(json, "uuid"),
                    major = LibraryUtil.optInt(json, "major"),
                    minor = LibraryUtil.optInt(json, "minor"),
                    address = LibraryUtil.optString(json, "address"),
                    latitude = LibraryUtil.optDouble(json, "latitude"),
                    longitude = LibraryUtil.optDouble(json, "longitude"),
                    altitude = LibraryUtil.optDouble(json, "altitude"),
                    proximity = LibraryUtil.optInt(json, "proximity"),
                    priority = LibraryUtil.optInt(json, "priority"),
                    isTargetbeacon = LibraryUtil.optInt(json, "target_beacon"),
                    isPopupNg = LibraryUtil.optInt(json, "content_popup_ng"),
                    groups = LibraryUtil.optString(json, "groups"),
                    attributesJson = LibraryUtil.optString(json, "attributes")
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
