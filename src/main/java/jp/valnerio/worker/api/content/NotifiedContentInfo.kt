/*
 * Parses one delivered content item from a JSON object. fromJson reads each field through
 * LibraryUtil by its snake_case key and passes the values by name to the constructor. A null input
 * returns null. Any exception raised while reading prints its stack trace and also returns null.
 */
package jp.valnerio.worker.api.content

import app.http.LibraryUtil
import org.json.JSONObject

/**
 * The URL, rich URL, image and thumbnail fields come from keys ending in _android. Title, message,
 * category, datetime, interval, device id and the two extra fields come from keys without that
 * suffix.
 */
data class NotifiedContentInfo(
        val id :             Long,
        val title:           String,
        val contentMsg:      String,
        val contentUrl:      String,
        val contentRichUrl:  String,
        val contentImageUrl: String,
        val contentThumbnailRect: String,
        val contentSendCategory: Int,
        val contentSendDatetime: String,
        val contentPopupInterval: Int,
        val userDeviceId:    Long,
        val extra1:          String,
        val extra2:          String){

    @Suppress("unused")
    companion object {
        /**
         * A null argument returns null at once, so a caller can pass an optional nested object
         * straight in. Otherwise the fields are read one after another, and the first exception
         * stops the whole parse.
         */
        fun fromJson(json: JSONObject?): NotifiedContentInfo? {
            json ?: return null

            // Exceptions from any LibraryUtil read are caught below, so one bad field makes the
            // whole item null and no partly filled object is returned.
            return try {
                // 配信コンテンツ識別ID
                val id: Long = LibraryUtil.optLong(json, "content_id")

                // 配信コンテンツURL
                val contentUrl: String = LibraryUtil.optString(json, "content_url_android")

                // 配信コンテンツリッチ表示URL
                val contentRichUrl: String = LibraryUtil.optString(json, "content_rich_url_android")

                // 配信コンテンツ画像URL
                val contentImageUrl: String = LibraryUtil.optString(json, "content_img_url_android")

                // 配信コンテンツタイトル
                val title: String = LibraryUtil.optString(json, "content_title")

                // 配信コンテンツメッセージ
                val contentMsg: String = LibraryUtil.optString(json, "content_msg")

                // 配信コンテンツ・サムネイル配置情報
                val contentThumbnailRect: String = LibraryUtil.optString(json, "content_thumbnail_rect_android")

                // 配信コンテンツ種別
                val contentSendCategory: Int = LibraryUtil.optInt(json, "content_send_category")

                // 配信日時
                val contentSendDatetime: String = LibraryUtil.optString(json, "content_send_datetime")

                // 配信コンテンツ表示間隔
                val contentPopupInterval: Int = LibraryUtil.optInt(json, "content_popup_interval")

                // 配信コンテンツ対象端末識別ID
                val userDeviceId: Long = LibraryUtil.optLong(json, "userdevice_id")

                // 連携親システム毎拡張データ
                val extra1: String = LibraryUtil.optString(json, "extra1")

                // 連携親システム毎拡張データ(拡張用)
                val extra2: String = LibraryUtil.optString(json, "extra2")

                // build
                NotifiedContentInfo(id             = id,
                        title          = title,
                        contentMsg     = contentMsg,
                        contentUrl     = contentUrl,
                        contentRichUrl = contentRichUrl,
                        contentImageUrl= contentImageUrl,
                        contentThumbnailRect = contentThumbnailRect,
                        contentSendCategory = contentSendCategory,
                        contentSendDatetime = contentSendDatetime,
                        contentPopupInterval = contentPopupInterval,
                        userDeviceId   = userDeviceId,
                        extra1         = extra1,
                        extra2         = extra2)
            } catch (e: Exception) {
                // The trace is printed and not rethrown, so the failure shows in the log while the
                // caller only sees null.
                e.printStackTrace()
                null
            }
        }
    }
}
