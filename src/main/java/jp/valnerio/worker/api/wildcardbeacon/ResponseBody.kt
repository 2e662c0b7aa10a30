/*
 * Holds a server reply made of a status, a message and a nested data object. fromJson returns null
 * for null input or when parsing throws, such as when the "data" key is missing.
 */
package jp.valnerio.worker.api.wildcardbeacon

import app.http.LibraryUtil
import org.json.JSONObject

data class ResponseBody(
	val status: String,
	val message: String?,
	val data: ResponseData?) {

	companion object {

		fun fromJson(json: JSONObject?): ResponseBody? {
			return json?.let {
				try {
					ResponseBody(
						LibraryUtil.optString(json, "status"),
						LibraryUtil.optString(json, "message"),
						ResponseData.fromJson(json.getJSONObject("data"))
					)
				} catch (e: Exception) {
					e.printStackTrace()
					null
				}
			}
		}
	}
}
