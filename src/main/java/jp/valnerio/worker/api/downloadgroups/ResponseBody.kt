/*
 * Reads the download-group reply: status, message, and the nested data through
 * ResponseData.fromJson. Returns null for null input or when anything throws. This includes a
 * missing "data" object, because getJSONObject throws in that case.
 */
package jp.valnerio.worker.api.downloadgroups

import org.json.JSONObject
import app.http.LibraryUtil

data class ResponseBody(
    val status: String,
    val message: String?,
    val data: ResponseData?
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
                    data = ResponseData.fromJson(json.getJSONObject("data"))
                )
            } catch (e: Exception) {
                return null
            }
        }
    }
}
