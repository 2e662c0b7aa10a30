// Stand-in for the Repro analytics/push SDK, which no package registry serves. It keeps what the
// app hands it (token, user id, profile, events) in memory and writes each call to the log; it
// sends nothing and shows no in-app message.
package io.repro.android

import android.app.Activity
import android.app.Application
import android.util.Log

object Repro {
    private const val TAG = "Repro"

    var token: String? = null
        private set
    var userId: String? = null
        private set
    var pushEnabled = false
        private set
    var inAppMessagesOnForeground = true
        private set
    val userProfile = mutableMapOf<String, String>()
    val events = mutableListOf<Pair<String, Map<String, Any>>>()

    @JvmStatic
    fun setup(application: Application, token: String) {
        this.token = token
        Log.d(TAG, "setup ${application.packageName}")
    }

    @JvmStatic
    fun enablePushNotification() {
        pushEnabled = true
    }

    @JvmStatic
    fun disableInAppMessagesOnForegroundTransition() {
        inAppMessagesOnForeground = false
    }

    @JvmStatic
    fun enableInAppMessagesOnForegroundTransition(activity: Activity?) {
        inAppMessagesOnForeground = true
    }

    @JvmStatic
    fun setUserID(userId: String) {
        this.userId = userId
    }

    @JvmStatic
    fun setStringUserProfile(key: String, value: String) {
        userProfile[key] = value
    }

    @JvmStatic
    @JvmOverloads
    fun track(name: String, properties: Map<String, Any> = emptyMap()) {
        events += name to properties
        Log.d(TAG, "track $name $properties")
    }
}
