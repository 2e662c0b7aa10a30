/*
 * Parses the data part of the send-limit reply into a list of per-content limit entries and an
 * expires value. It returns null for null input or when parsing throws.
 */
package jp.valnerio.worker.api.contentsendlimit

import app.http.LibraryUtil
import org.json.JSONObject

data class ResponseData (
    val sendLimits: List<SendLimitInfo>?,
    val expires: Long,
) {
    companion object {
        fun fromJson(json: JSONObject?): ResponseData? {
            if (json == null) {
                return null
            }
            
            return try {
                val sendLimits = mutableListOf<SendLimitInfo>()
                // When send_limits is absent or JSON null, the list is empty rather than null.
                // Each element must be a JSON object or the whole parse fails, while entries that
                // SendLimitInfo.fromJson returns as null are dropped.
                if (!json.isNull("send_limits")) {
                    val jsonArray = json.getJSONArray("send_limits")
                    for (info in (0 until jsonArray.length()).map { jsonArray.getJSONObject(it) }) {
                        val sendLimitInfo = SendLimitInfo.fromJson(info)
                        if (sendLimitInfo != null) {
                            sendLimits.add(sendLimitInfo)
                        }
                    }
                }
                ResponseData(
                    sendLimits = sendLimits,
                    expires = LibraryUtil.optLong(json, "expires"),
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
