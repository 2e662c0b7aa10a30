/*
 * Maps one JSON object onto a group record, keeping the content and user-group id lists as
 * unparsed strings.
 */
package jp.valnerio.worker.api

import app.http.LibraryUtil
import org.json.JSONObject

data class Group(
    val groupId: Long,
    val name: String,
    val groupType: Int,
    val extraInfo: String,
    val contentIds: String,
    val conditionalContentIds: String,
    val usergroupIds: String,
) {
    companion object {
        /**
         * Returns null both for a null argument and when reading any field throws, so callers
         * cannot tell the two apart; the stack trace is printed and nothing is rethrown.
         */
        fun fromJson(json: JSONObject?): Group? {
            return json?.let {
                val h = LibraryUtil
                try {
                    Group(
                        h.optLong(it, "group_id"),
                        h.optString(it, "name"),
                        h.optInt(it, "group_type"),
                        h.optString(it, "extra_info"),
                        h.optString(it, "content_ids"),
                        h.optString(it, "conditional_content_ids"),
                        h.optString(it, "usergroup_ids")
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }
    }
}
