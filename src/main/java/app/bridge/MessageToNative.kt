/*
 * Parses a JSON message string into an ad id, a command name and an optional params object.
 */
package app.bridge

import org.json.JSONObject

internal data class MessageToNative(
    val adId: String,
    val command: String,
    val params: JSONObject?
) {
    companion object {
        fun fromJson(jsonStr: String): MessageToNative {
            val jsonObject = JSONObject(jsonStr)
            // adId and command are both required, and getString throws JSONException if either is
            // missing. An absent or non-object params becomes null.
            val adId = jsonObject.getString("adId")
            val command = jsonObject.getString("command")
            val params = jsonObject.optJSONObject("params")

            return MessageToNative(
                adId = adId,
                command = command,
                params = params
            )

        }
    }
}
