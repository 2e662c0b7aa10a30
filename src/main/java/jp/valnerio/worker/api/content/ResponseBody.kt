/*
 * Parses the top-level envelope of a reply into status, message and the nested data object. It
 * returns null when the input is null or any read fails.
 */
package jp.valnerio.worker.api.content

import app.http.LibraryUtil
import org.json.JSONObject

data class ResponseBody(
    val status: String,
    val message: String?,
    val data: ResponseData?) {

    @Suppress("unused")
    companion object {
        fun fromJson(json: JSONObject?): ResponseBody? {
            json ?: return null

            return try {
                // ステータス
                val status: String = LibraryUtil.optString(json, "status")

                // ステータスメッセージ
                val message: String? = LibraryUtil.optString(json, "message")

                // getJSONObject throws when data is missing or is not an object, so such a reply
                // becomes null and never a body with null data.
                val data = ResponseData.fromJson(json.getJSONObject("data"))

                ResponseBody(
                    status = status,
                    message = message,
                    data = data
                )
            } catch (e: Exception) {
                // Unlike NotifiedContentInfo, this path drops the exception without printing it.
                null
            }
        }
    }
}
