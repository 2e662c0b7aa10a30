/*
 * Holds one geofence entry read from the API JSON. fromJson returns null for a null object, or
 * when any LibraryUtil read throws; in that case it prints the stack trace.
 */
package jp.valnerio.worker.api.beacon

import org.json.JSONObject
import app.http.LibraryUtil

/**
 * ジオフェンス
 */
data class Geofence(
    val geofenceId: Long,
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    val radius: Double,
    val groups: String
) {
    companion object {
        fun fromJson(json: JSONObject?): Geofence? {
            if (json == null) return null
            return try {
                Geofence(
                    geofenceId = LibraryUtil.optLong(json, "geofence_id"),
                    name = LibraryUtil.optString(json, "name"),
                    latitude = LibraryUtil.optDouble(json, "latitude"),
                    longitude = LibraryUtil.optDouble(json, "longitude"),
                    altitude = LibraryUtil.optDouble(json, "altitude"),
                    radius = LibraryUtil.optDouble(json, "radius"),
                    groups = LibraryUtil.optString(json, "groups")
                )
            } catch (e: Exception) {
                // A failed read drops the whole entry rather than building a partial one.
                e.printStackTrace()
                null
            }
        }
    }
}
