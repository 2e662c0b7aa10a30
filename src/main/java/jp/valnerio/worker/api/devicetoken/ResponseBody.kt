/*
 * Holds the status and message of the device-token reply; data is always empty. fromJson returns
 * null for null input or when reading a field throws.
 */
package jp.valnerio.worker.api.devicetoken

import org.json.JSONObject
import app.http.LibraryUtil

data class ResponseBody(
    val status: String,
    val message: String,
    val data: String
) {
    companion object {
        fun fromJson(json: JSONObject?): ResponseBody? {
            if (json == null) {
                return null
            }

            try {
                return ResponseBody(
                    status = LibraryUtil.optString(json, "status"),
                    message = LibraryUtil.optString(json, "message"),
                    data = ""
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }
    }
}
