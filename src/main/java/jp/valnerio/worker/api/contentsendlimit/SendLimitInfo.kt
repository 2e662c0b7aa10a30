/*
 * Parses one entry of send_limits into a content ID and a flag for whether its limit is exceeded,
 * reading both through LibraryUtil. It returns null for null input or when parsing throws, and
 * ResponseData drops such null entries.
 */
package jp.valnerio.worker.api.contentsendlimit

import app.http.LibraryUtil
import org.json.JSONObject

data class SendLimitInfo (
    val contentId: Long,
    val limitEexceeded: Boolean,
) {
    companion object {
        fun fromJson(json: JSONObject?): SendLimitInfo? {
            if (json == null) {
                return null
            }
            
            return try {
                SendLimitInfo(
                    contentId = LibraryUtil.optLong(json, "content_id"),
                    limitEexceeded = LibraryUtil.optBoolean(json, "limit_exceeded"),
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
