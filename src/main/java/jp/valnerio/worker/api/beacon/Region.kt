/*
 * Holds a beacon region of UUID, major and minor read from JSON. fromJson returns null for null
 * input, or for any exception while reading.
 */
package jp.valnerio.worker.api.beacon

import org.json.JSONObject
import app.http.LibraryUtil

/**
 * Region(UUID/major/minor)
 */
data class Region(
    val uuid: String,
    val major: Int,
    val minor: Int
) {
    companion object {
        fun fromJson(json: JSONObject?): Region? {
            if (json == null) return null
            return try {
                Region(
                    uuid = LibraryUtil.optString(json, "uuid"),
                    major = LibraryUtil.optInt(json, "major"),
                    minor = LibraryUtil.optInt(json, "minor")
                )

            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
