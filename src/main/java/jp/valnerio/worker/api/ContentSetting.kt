/*
 * Turns one JSON object into a ContentSetting, a popup schedule entry made of a day, a start and
 * end time, a national-holiday flag stored as Int and a no-popup date. Content.fromJson calls it
 * for each element of its "content_settings" array and drops any element for which it returns
 * null.
 */
package jp.valnerio.worker.api

import app.http.LibraryUtil
import org.json.JSONObject

data class ContentSetting(
    val contentSendSettingId: Long,
    val popupDay: String,
    val popupStartTime: String,
    val popupEndTime: String,
    val isNopopNatlholiday: Int,
    val nopopDate: String
){
    companion object {
        /**
         * Returns null for a null input, or when reading any field throws.
         */
        fun fromJson(json: JSONObject?): ContentSetting? {
            if (json == null) {
                return null
            }
            try {
                return ContentSetting(
                    contentSendSettingId = LibraryUtil.optLong(json, "contentsendsetting_id"),
                    popupDay = LibraryUtil.optString(json, "popup_day"),
                    popupStartTime = LibraryUtil.optString(json, "popup_start_time"),
                    popupEndTime = LibraryUtil.optString(json, "popup_end_time"),
                    isNopopNatlholiday = LibraryUtil.optInt(json, "is_nopop_natlholiday"),
                    nopopDate = LibraryUtil.optString(json, "nopop_date")
                )
            } catch (e: Exception) {
                // After printing, control falls through to the null return below.
                e.printStackTrace()
            }
            return null
        }
    }
}
