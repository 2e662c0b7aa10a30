/*
 * Turns a JSON object into a ResponseData. It returns null when the input is null or when any step
 * of the parse throws. The contents array is read element by element through
 * NotifiedContentInfo.fromJson, and the paging and category fields are read through LibraryUtil
 * helpers.
 */
package jp.valnerio.worker.api.content

import app.http.LibraryUtil
import org.json.JSONObject

data class ResponseData (
    val hasNext: Boolean,
    val page: Int,
    val pageSize: Int,
    val from: String,
    val to: String,
    val sendCategory: Int,
    val contents: List<NotifiedContentInfo>
) {
    companion object {
        fun fromJson(json: JSONObject?): ResponseData? {
            if (json == null) {
                return null
            }
            
            return try {
                val contents = mutableListOf<NotifiedContentInfo>()
                // A missing or JSON-null contents key leaves contents as an empty list rather than
                // failing the parse.
                if (!json.isNull("contents")) {
                    val jsonArray = json.getJSONArray("contents")
                    // Each element must be a JSON object, because getJSONObject throws otherwise
                    // and the catch below turns the whole result into null; elements that
                    // NotifiedContentInfo.fromJson returns as null are only skipped.
                    for (info in (0 until jsonArray.length()).map { jsonArray.getJSONObject(it) }) {
                        val contentInfo = NotifiedContentInfo.fromJson(info)
                        if (contentInfo != null) {
                            contents.add(contentInfo)
                        }
                    }
                }
                ResponseData(
                    hasNext = LibraryUtil.optBoolean(json, "has_next"),
                    page = LibraryUtil.optInt(json, "page"),
                    pageSize = LibraryUtil.optInt(json, "page_size"),
                    from = LibraryUtil.optString(json, "from"),
                    to = LibraryUtil.optString(json, "to"),
                    sendCategory = LibraryUtil.optInt(json, "send_category"),
                    contents = contents,
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
