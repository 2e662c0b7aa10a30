/*
 * Each call fetches the default SharedPreferences through App.context, so App.context must be set
 * before first use. Reads of a missing key give null for strings, false for booleans unless a
 * default is passed, and 0 for longs. Writes use apply(): later reads see the new value at once,
 * while the disk write happens in the background.
 */
package app.preferences

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import jp.co.symetec.teltaria.App
import java.util.UUID

/**
 * Plain key-value settings of the app, kept in the default SharedPreferences. The companion holds
 * the calls; an instance forwards to it, for callers that take a Prefs as a collaborator.
 */
class Prefs {
    @JvmName("getStringValue")
    fun getString(key: String): String? = Companion.getString(key)

    @JvmName("putStringValue")
    fun putString(key: String, value: String?) = Companion.putString(key, value)

    @JvmName("getBooleanValue")
    fun getBoolean(key: String): Boolean = Companion.getBoolean(key)

    @JvmName("putBooleanValue")
    fun putBoolean(key: String, value: Boolean) = Companion.putBoolean(key, value)

    @JvmName("removeValue")
    fun remove(key: String) = Companion.remove(key)

    /**
     * The distinct name avoids a clash with the static contains, so no JvmName is needed.
     */
    fun containsKey(key: String): Boolean = Companion.contains(key)

    operator fun set(key: String, value: String?) = Companion.putString(key, value)

    operator fun set(key: String, value: Boolean) = Companion.putBoolean(key, value)

    companion object {
        // A getter, not a stored value, so the preferences are looked up on every access.
        private val prefs: SharedPreferences
            get() = PreferenceManager.getDefaultSharedPreferences(App.context)

        @JvmStatic
        fun getString(key: String): String? = prefs.getString(key, null)

        /** A missing key reads as "". */
        @JvmStatic
        fun getSharedData(key: String): String = getString(key) ?: ""

        @JvmStatic
        fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

        @JvmStatic
        fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

        @JvmStatic
        fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

        @JvmStatic
        fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

        @JvmStatic
        fun getLong(key: String): Long = prefs.getLong(key, 0L)

        @JvmStatic
        fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

        @JvmStatic
        fun contains(key: String): Boolean = prefs.contains(key)

        @JvmStatic
        fun remove(key: String) = prefs.edit().remove(key).apply()

        // Removes every key, appuuid included, so the next getAppUuid creates a new id.
        @JvmStatic
        fun clear() = prefs.edit().clear().apply()

        operator fun get(key: String): String? = getString(key)

        operator fun get(key: String, defaultValue: Boolean): Boolean = getBoolean(key, defaultValue)

        operator fun set(key: String, value: String?) = putString(key, value)

        operator fun set(key: String, value: Boolean) = putBoolean(key, value)

        /** The id this installation sends as appuuid, made on first use and kept from then on. */
        @JvmStatic
        @Synchronized
        fun getAppUuid(): String =
            getString("appuuid") ?: UUID.randomUUID().toString().also { putString("appuuid", it) }

        // Null until a session key has been stored.
        @JvmStatic
        fun getSessionKey(): String? = getString("session_key")
    }
}
