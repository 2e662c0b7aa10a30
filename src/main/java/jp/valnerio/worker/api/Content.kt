/*
 * Turns a JSON object into an immutable Content record. The record holds text, per-platform URLs,
 * popup and battery values, a publish window and a list of ContentSetting entries. fromJson first
 * builds the settings list by handing each element of "content_settings" to
 * ContentSetting.fromJson. It then reads every scalar field through LibraryUtil helpers and
 * assembles the record. A null input, or any exception raised while parsing, yields null, so
 * callers must handle a null result.
 */
package jp.valnerio.worker.api

import app.http.LibraryUtil
import org.json.JSONObject

data class Content(
    val contentId: Long,
    val contentTitle: String,
    val contentMsg: String,
    val contentUrlAndroid: String,
    val contentUrlIos: String,
    val contentRichUrlAndroid: String,
    val contentRichUrlIos: String,
    val contentImgUrlAndroid: String,
    val contentImgUrlIos: String,
    val contentMovieUrlIos: String,
    val contentAudioUrlIos: String,
    val contentThumbnailRectAndroid: String,
    val contentThumbnailRectIos: String,
    val contentPopupInterval: Int?,
    val contentPopupEvent: Int,
    val contentBatteryThreshold: Float,
    val contentPubFrom: String,
    val contentPubTo: String,
    val contentSettings: List<ContentSetting>?) {

    companion object {
        /**
         * The settings array is parsed before the scalar fields, so a malformed array aborts the
         * whole parse and the method returns null, not a partial record.
         */
        fun fromJson(json: JSONObject?): Content? {
            if (json == null) {
                return null
            }
            try {
                val contentSettings = arrayListOf<ContentSetting>()
                // JSONObject.isNull is true both when the key is absent and when it holds JSON
                // null. Either case leaves an empty list rather than null, so records built here
                // never have a null contentSettings.
                if (!json.isNull("content_settings")) {
                    // getJSONArray, and getJSONObject on each element, throw JSONException for a
                    // value of the wrong type. That exception reaches the catch below and discards
                    // the entire Content.
                    val jsonArray = json.getJSONArray("content_settings")
                    (0 until jsonArray.length()).map{jsonArray.getJSONObject(it)}.forEach { object_json ->
                        ContentSetting.fromJson(object_json)?.run {
                            // Only elements that parse to a non-null setting are kept. For
                            // example, a three-element array where one element fails yields a list
                            // of two.
                            contentSettings.add(this)
                        }
                    }
                }

                return Content(
                    contentId = LibraryUtil.optLong(json, "content_id"),
                    contentTitle = LibraryUtil.optString(json, "content_title"),
                    contentMsg = LibraryUtil.optString(json, "content_msg"),
                    contentUrlAndroid = LibraryUtil.optString(json, "content_url_android"),
                    contentUrlIos = LibraryUtil.optString(json, "content_url_ios"),
                    contentRichUrlAndroid = LibraryUtil.optString(json, "content_rich_url_android"),
                    contentRichUrlIos = LibraryUtil.optString(json, "content_rich_url_ios"),
                    contentImgUrlAndroid = LibraryUtil.optString(json, "content_img_url_android"),
                    contentImgUrlIos = LibraryUtil.optString(json, "content_img_url_ios"),
                    contentMovieUrlIos = LibraryUtil.optString(json, "content_movie_url_ios"),
                    contentAudioUrlIos = LibraryUtil.optString(json, "content_audio_url_ios"),
                    contentThumbnailRectAndroid = LibraryUtil.optString(json, "content_thumbnail_rect_android"),
                    contentThumbnailRectIos = LibraryUtil.optString(json, "content_thumbnail_rect_ios"),
                    contentPopupInterval = LibraryUtil.optInt(json, "content_popup_interval"),
                    contentPopupEvent = LibraryUtil.optInt(json, "content_popup_event"),
                    contentBatteryThreshold = LibraryUtil.optDouble(json, "battery_threshold").toFloat(),
                    contentPubFrom = LibraryUtil.optString(json, "content_pub_from"),
                    contentPubTo = LibraryUtil.optString(json, "content_pub_to"),
                    contentSettings = contentSettings
                )
            } catch (e: Exception) {
                // After printing, control falls through to the null return below.
                e.printStackTrace()
            }
            return null
        }
    }

}
