/*
 * Parses the top-level reply of the conditional content request into status, message and nested
 * data. A null input, a missing or non-object "data" field, or any exception while parsing gives
 * null instead of throwing.
 */
package jp.valnerio.worker.api.conditionalcontent

import org.json.JSONObject
import app.http.LibraryUtil

data class ResponseBody(
    val status: String,
    val message: String?,
    val data: ResponseData?
) {
    companion object {
        fun fromJson(json: JSONObject?): ResponseBody? {
            val json = json ?: return null
            return try {
                return ResponseBody(
                    LibraryUtil.optString(json, "status"),
                    LibraryUtil.optString(json, "message"),
                    ResponseData.fromJson(json.getJSONObject("data"))
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }
        }
    }
}
