/*
 * Holds the top-level API reply. fromJson returns null for null input, when data is absent or not
 * an object (getJSONObject throws), or when ResponseData.fromJson throws.
 */
package jp.valnerio.worker.api.beacon

import org.json.JSONObject
import app.http.LibraryUtil

data class ResponseBody(
    val status: String,
    val message: String?,
    val data: ResponseData?
) {
    companion object {
        fun fromJson(json: JSONObject?): ResponseBody? {
            if (json == null) return null
            return try {
                ResponseBody(
                    status = LibraryUtil.optString(json, "status"),
                    message = LibraryUtil.optString(json, "message"),
                    data = ResponseData.fromJson(json.getJSONObject("data"))
                )
            } catch (e: Exception) {
                // Unlike Geofence and Region, the exception is dropped here without printing a
                // stack trace.
                null
            }
        }
    }
}
