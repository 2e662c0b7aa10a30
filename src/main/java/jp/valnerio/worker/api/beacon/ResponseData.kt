/*
 * Parses one JSON object into a single record of scalar settings and lists of nested entities.
 * fromJson reads each scalar through LibraryUtil's opt helpers, with range alone given an explicit
 * fallback of -1. Holidays are read straight into a list of strings. Every entity list goes
 * through the private list helper with its entity's own fromJson, so all five lists share the same
 * rules for a missing array and for entries that don't parse.
 */
package jp.valnerio.worker.api.beacon

import org.json.JSONArray
import org.json.JSONObject
import app.http.LibraryUtil
import jp.valnerio.worker.api.Content
import jp.valnerio.worker.api.Group
import jp.valnerio.worker.api.Usergroup

/** The "data" object of the get_monitoring_beacons answer. */
data class ResponseData(
    val interval: Int,
    val range: Int,
    val locationDistanceThreshold: Double,
    val maskBeaconId: Int,
    val maskRssi: Int,
    val locationDigits: Int,
    val attributeParams: String,
    val holiday: List<String>,
    val contents: MutableList<Content>,
    val usergroups: MutableList<Usergroup>,
    val groups: MutableList<Group>,
    val geofences: MutableList<Geofence>,
    val beacons: MutableList<Beacon>
) {
    companion object {
        /**
         * optJSONArray gives null for a missing key or a non-array value, so both become an empty
         * list. Each element is read with getJSONObject, which throws if an element is not an
         * object. Elements the parser maps to null are dropped, so an array of three objects with
         * one rejected yields a list of two.
         */
        private fun <T> list(json: JSONObject, key: String, parse: (JSONObject) -> T?): MutableList<T> {
            val array = json.optJSONArray(key) ?: JSONArray()
            return (0 until array.length()).mapNotNull { parse(array.getJSONObject(it)) }.toMutableList()
        }

        fun fromJson(json: JSONObject): ResponseData {
            // Holidays are plain strings, so they skip the object-parsing helper, but a missing
            // array still becomes an empty list in the same way.
            val holidays = json.optJSONArray("holiday") ?: JSONArray()
            // range passes -1 as its fallback, while the other integers rely on optInt's own
            // default.
            return ResponseData(
                interval = LibraryUtil.optInt(json, "interval"),
                range = LibraryUtil.optInt(json, "range", -1),
                locationDistanceThreshold = LibraryUtil.optDouble(json, "location_distance_threshold"),
                maskBeaconId = LibraryUtil.optInt(json, "mask_beacon_id"),
                maskRssi = LibraryUtil.optInt(json, "mask_rssi"),
                locationDigits = LibraryUtil.optInt(json, "location_digits"),
                attributeParams = LibraryUtil.optString(json, "attribute_params"),
                holiday = (0 until holidays.length()).map { holidays.getString(it) },
                contents = list(json, "contents") { Content.fromJson(it) },
                usergroups = list(json, "usergroups") { Usergroup.fromJson(it) },
                groups = list(json, "groups") { Group.fromJson(it) },
                geofences = list(json, "geofences") { Geofence.fromJson(it) },
                beacons = list(json, "beacons") { Beacon.fromJson(it) }
            )
        }
    }
}
