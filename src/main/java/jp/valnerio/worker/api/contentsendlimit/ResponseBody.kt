/*
 * Parses the top-level reply of the send-limit check into a status, a message and a nested
 * ResponseData. It returns null for null input or when parsing throws.
 */
package jp.valnerio.worker.api.contentsendlimit

import app.http.LibraryUtil
import org.json.JSONObject

data class ResponseBody (
    val status: String,
    val message: String?,
    val data: ResponseData?,
) {
    companion object {
        fun fromJson(json: JSONObject?): ResponseBody? {
            if (json == null) {
                return null
            }
            
            return try {
                ResponseBody(
                    status = LibraryUtil.optString(json, "status"),
                    message = LibraryUtil.optString(json, "message"),
                    data = ResponseData.fromJson(json.getJSONObject("data")),
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
