/*
 * Parses the data part of the reply: the satisfied flag, the expiry and an optional content. Any
 * exception while reading, including one from Content.fromJson, makes the whole result null.
 */
package jp.valnerio.worker.api.conditionalcontent

import jp.valnerio.worker.api.Content
import org.json.JSONObject
import app.http.LibraryUtil

data class ResponseData(
    val conditionSatisfied: Boolean,
    val expires: Long,
    val content: Content?
) {
    companion object {
        fun fromJson(json: JSONObject?): ResponseData? {
            val json = json ?: return null
            return try {
                // JSONObject.isNull is true both for an absent key and for an explicit null, so
                // either case leaves content null.
                val content = if (json.isNull("content")) {
                    null
                } else {
                    val content = json.getJSONObject("content")
                    Content.fromJson(content)
                }
                return ResponseData(
                    LibraryUtil.optBoolean(json, "condition_satisfied"),
                    LibraryUtil.optLong(json, "expires"),
                    content
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }
        }
    }
}
