// Stand-in for the Adjust attribution SDK, which no package registry serves: one event to track.
package com.adjust.sdk

class AdjustEvent(val eventToken: String) {
    val callbackParameters = linkedMapOf<String, String>()

    fun addCallbackParameter(key: String, value: String) {
        callbackParameters[key] = value
    }
}
