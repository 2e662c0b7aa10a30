/*
 * Maps one JSON object onto a user-group record that points back to its parent group through
 * groupId.
 */
package jp.valnerio.worker.api

import app.http.LibraryUtil
import org.json.JSONObject

data class Usergroup(
    val usergroupId: Long,
    val name: String,
    val extraInfo: String,
    val groupId: Long,
    val contentIds: String,
    val conditionalContentIds: String
) {
    companion object {
        /**
         * A null argument or an exception while reading any field yields null, with the stack
         * trace printed; the id lists stay raw strings for the caller to split.
         */
        fun fromJson(json: JSONObject?): Usergroup? {
            return json?.let {
                val h = LibraryUtil
                try {
                    Usergroup(
                        h.optLong(it, "usergroup_id"),
                        h.optString(it, "name"),
                        h.optString(it, "extra_info"),
                        h.optLong(it, "group_id"),
                        h.optString(it, "content_ids"),
                        h.optString(it, "conditional_content_ids")
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }
    }
}
