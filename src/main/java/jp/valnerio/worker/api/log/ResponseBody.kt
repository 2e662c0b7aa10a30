/*
 * Models the app server's reply to an uploaded log batch. fromJson returns null for a null object
 * or for any exception while reading.
 */
package jp.valnerio.worker.api.log

import org.json.JSONObject
import app.http.LibraryUtil

/**
 * アプリからアプリサーバに送信されるログに対するレスポンスボディクラスです。
 */
data class ResponseBody(
    /**
     * レスポンスステータスです。"OK"の場合は成功です。
     */
    val status: String,

    /**
     * エラーメッセージです。
     */
    val message: String?,

    val data: String?
) {

    companion object {
        /**
         * JSONオブジェクトからResponseBodyインスタンスを生成します。
         *
         * @param json JSONオブジェクト
         * @return ResponseBody、生成できない場合はnull
         */
        fun fromJson(json: JSONObject?): ResponseBody? {
            if (json == null) return null

            return try {
                // The data field is never read from the JSON and is always set to an empty string.
                ResponseBody(
                    LibraryUtil.optString(json, "status"),
                    LibraryUtil.optString(json, "message"),
                    ""
                )
            } catch (e: Exception) {
                null
            }
        }
    }
}
