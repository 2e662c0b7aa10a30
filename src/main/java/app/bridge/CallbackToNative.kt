/*
 * Parses a JSON callback string into a message id and an optional params object.
 */
package app.bridge

import org.json.JSONObject

internal data class CallbackToNative(
    val msgId: String,
    val params: JSONObject?
) {
    companion object {
        fun fromJson(jsonStr: String): CallbackToNative {
            val jsonObject = JSONObject(jsonStr)
            // msgId is required: getString throws JSONException if it is missing.
            val msgId = jsonObject.getString("msgId")
            // An absent or non-object params yields null rather than an error.
            val params = jsonObject.optJSONObject("params")

            return CallbackToNative(
                msgId = msgId,
                params = params
            )

        }
    }
}
