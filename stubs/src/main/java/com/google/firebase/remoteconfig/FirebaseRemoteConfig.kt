// Stand-in for Firebase Remote Config, which the package registry does not serve. There is no
// config server here: fetchAndActivate succeeds and activates only the values a test has put with
// setFetchedValues, so every other key answers the defaults the app set. Update listeners are kept
// and hear about the keys a later activate changes.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    private val defaults = mutableMapOf<String, String>()
    private val active = mutableMapOf<String, String>()
    private val fetched = mutableMapOf<String, String>()
    private val listeners = mutableListOf<ConfigUpdateListener>()
    var settings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()
        private set

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        synchronized(this) { defaults.forEach { (k, v) -> this.defaults[k] = v.toString() } }
        return Tasks.forResult(null)
    }

    /** Activates what setFetchedValues put; true when that changed any active value. */
    fun activate(): Task<Boolean> {
        val changed = synchronized(this) {
            val keys = fetched.filter { (k, v) -> active[k] != v }.keys.toSet()
            active.putAll(fetched)
            keys
        }
        if (changed.isNotEmpty()) {
            val update = ConfigUpdate(changed)
            listeners.toList().forEach { it.onUpdate(update) }
        }
        return Tasks.forResult(changed.isNotEmpty())
    }

    fun fetchAndActivate(): Task<Boolean> = activate()

    fun addOnConfigUpdateListener(listener: ConfigUpdateListener): ConfigUpdateListenerRegistration {
        listeners += listener
        return ConfigUpdateListenerRegistration { listeners -= listener }
    }

    /** The active value, else the default, else "" (as the real client answers). */
    @Synchronized
    fun getString(key: String): String = active[key] ?: defaults[key] ?: ""

    /** Test hook: the values the next fetchAndActivate/activate brings in. */
    @Synchronized
    fun setFetchedValues(values: Map<String, String>) {
        fetched.putAll(values)
    }

    companion object {
        private val shared = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        private var minimumFetchInterval = 43200L

        fun setMinimumFetchIntervalInSeconds(seconds: Long): Builder = apply { minimumFetchInterval = seconds }

        fun build() = FirebaseRemoteConfigSettings(minimumFetchInterval)
    }
}

class ConfigUpdate(val updatedKeys: Set<String>)

interface ConfigUpdateListener {
    fun onUpdate(configUpdate: ConfigUpdate)

    fun onError(error: FirebaseRemoteConfigException)
}

fun interface ConfigUpdateListenerRegistration {
    fun remove()
}

class FirebaseRemoteConfigException(message: String) : Exception(message)
