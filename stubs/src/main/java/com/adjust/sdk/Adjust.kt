// Stand-in for the Adjust attribution SDK, which no package registry serves. It keeps the config,
// the session state and the tracked events in memory and logs them; nothing is sent anywhere.
package com.adjust.sdk

import android.util.Log

object Adjust {
    var config: AdjustConfig? = null
        private set
    var isResumed = false
        private set
    val trackedEvents = mutableListOf<AdjustEvent>()

    @JvmStatic
    fun onCreate(config: AdjustConfig) {
        this.config = config
    }

    @JvmStatic
    fun onResume() {
        isResumed = true
    }

    @JvmStatic
    fun onPause() {
        isResumed = false
    }

    @JvmStatic
    fun trackEvent(event: AdjustEvent) {
        // Like the SDK, events before onCreate are dropped.
        if (config == null) return
        trackedEvents += event
        Log.d("Adjust", "trackEvent ${event.eventToken} ${event.callbackParameters}")
    }
}
