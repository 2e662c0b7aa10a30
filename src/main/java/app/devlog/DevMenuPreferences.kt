/*
 * Backs the developer menu settings with a private SharedPreferences file named after the package,
 * and keeps event and API logs in memory. Flags and strings are read from preferences on every
 * access and never cached, so values written to the same file elsewhere show up at once. Only the
 * toast filter flags and text are written from here. The two log lists and the per-key event
 * counts are never persisted and live only as long as this object. Both lists put new entries at
 * the front, so they read newest first.
 */
package app.devlog

import android.content.Context

@Suppress("PropertyName")
class DevMenuPreferences(context: Context) : DevMenuSettings {

    /**
     * getPreferencesName runs during construction; it reads only the context, so it does not
     * depend on any field that is still uninitialised.
     */
    private val preferences = context.getSharedPreferences(getPreferencesName(context), Context.MODE_PRIVATE)
    /**
     * Declared mutable here while the interface exposes List, so only code that holds this class
     * can modify it directly.
     */
    override val events: MutableList<FirebaseEventLogElement> = mutableListOf()
    /**
     * Per-key tally that recordEventCount increments; it is kept only in memory.
     */
    private val eventCounts: MutableMap<String, Int> = mutableMapOf()
    override val apiLogs: MutableList<ApiLog> = mutableListOf()

    /**
     * orEmpty turns a null from getString into "", so each getter returns a non-null String that
     * is empty when unset.
     */
    private val apiHeaderKey1: String get() = preferences.getString(KEY_API_HEADER_KEY_1, "").orEmpty()
    private val apiHeaderKey2: String get() = preferences.getString(KEY_API_HEADER_KEY_2, "").orEmpty()
    private val apiHeaderKey3: String get() = preferences.getString(KEY_API_HEADER_KEY_3, "").orEmpty()
    private val apiHeaderKey4: String get() = preferences.getString(KEY_API_HEADER_KEY_4, "").orEmpty()
    private val apiHeaderKey5: String get() = preferences.getString(KEY_API_HEADER_KEY_5, "").orEmpty()

    private val apiHeaderValue1: String get() = preferences.getString(KEY_API_HEADER_VALUE_1, "").orEmpty()
    private val apiHeaderValue2: String get() = preferences.getString(KEY_API_HEADER_VALUE_2, "").orEmpty()
    private val apiHeaderValue3: String get() = preferences.getString(KEY_API_HEADER_VALUE_3, "").orEmpty()
    private val apiHeaderValue4: String get() = preferences.getString(KEY_API_HEADER_VALUE_4, "").orEmpty()
    private val apiHeaderValue5: String get() = preferences.getString(KEY_API_HEADER_VALUE_5, "").orEmpty()

    /**
     * Defaults differ by flag: API logging and the new API start off, while Firebase event logging
     * and event counting start on.
     */
    override val isApiLogEnabled: Boolean get() = preferences.getBoolean(KEY_RECORD_API_LOG, false)
    override val isNewApiEnabled: Boolean get() = preferences.getBoolean(KEY_USE_NEW_API, false)
    override val isFirebaseEventLogEnabled: Boolean get() = preferences.getBoolean(KEY_RECORD_FIREBASE_EVENT_LOG, true)
    override val isFirebaseEventCountEnabled: Boolean get() = preferences.getBoolean(KEY_RECORD_FIREBASE_EVENT_COUNT, true)
    override val customDomain: String get() = preferences.getString(KEY_CUSTOM_DOMAIN, "").orEmpty()

    override val isFirebaseEventToastFilterEnabled: Boolean get() = preferences.getBoolean(KEY_ENABLED_FIREBASE_EVENT_TOAST_FILTER, false)
    override var firebaseToastFilterFlags: Int
        get() = preferences.getInt(KEY_FIREBASE_EVENT_TOAST_FILTER_FLAGS, 0)
        set(value) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the getter sees the new value right away.
            preferences.edit().putInt(KEY_FIREBASE_EVENT_TOAST_FILTER_FLAGS, value).apply()
        }

    /**
     * Header and body capture for API logs both default to on, unlike API logging itself.
     */
    override val isApiLogHeaderEnabled: Boolean get() = preferences.getBoolean(KEY_RECORD_API_LOG_HEADER, true)

    /**
     * A header is offered only when both its key and its value are non-empty. For example, key
     * "X-Debug" with an empty value gives null, so half-filled slots are skipped.
     */
    override val apiHeader1: Pair<String, String>? get() = if (apiHeaderKey1.isNotEmpty() && apiHeaderValue1.isNotEmpty()) Pair(apiHeaderKey1, apiHeaderValue1) else null
    override val apiHeader2: Pair<String, String>? get() = if (apiHeaderKey2.isNotEmpty() && apiHeaderValue2.isNotEmpty()) Pair(apiHeaderKey2, apiHeaderValue2) else null
    override val apiHeader3: Pair<String, String>? get() = if (apiHeaderKey3.isNotEmpty() && apiHeaderValue3.isNotEmpty()) Pair(apiHeaderKey3, apiHeaderValue3) else null
    override val apiHeader4: Pair<String, String>? get() = if (apiHeaderKey4.isNotEmpty() && apiHeaderValue4.isNotEmpty()) Pair(apiHeaderKey4, apiHeaderValue4) else null
    override val apiHeader5: Pair<String, String>? get() = if (apiHeaderKey5.isNotEmpty() && apiHeaderValue5.isNotEmpty()) Pair(apiHeaderKey5, apiHeaderValue5) else null

    override var toastFilterText: String
        get() = preferences.getString(KEY_FIREBASE_EVENT_TOAST_FILTER_TEXT, "").orEmpty()
        set(value) = preferences.edit().putString(KEY_FIREBASE_EVENT_TOAST_FILTER_TEXT, value).apply()

    override val isApiLogBodyEnabled: Boolean get() = preferences.getBoolean(KEY_RECORD_API_LOG_BODY, true)
    /**
     * API toasts default to off.
     */
    override val isEnabledApiToast: Boolean get() = preferences.getBoolean(KEY_ENABLED_API_TOAST, false)

    override val isBodyCompositionDebugButtonEnabled: Boolean
        get() = preferences.getBoolean(KEY_BODY_COMPOSITION_MONITOR_SHOW_DEBUG_BUTTON, false)

    /**
     * These have the same effect as resetEvents and resetApiLogs; none of the four touches
     * eventCounts.
     */
    override fun clearEvents() = events.clear()
    override fun clearApiLogs() = apiLogs.clear()

    override val isEventDebugEnabled: Boolean get() = preferences.getBoolean(KEY_ENABLED_EVENT_DEBUG, false)

    override fun resetEvents() { events.clear() }
    override fun resetApiLogs() { apiLogs.clear() }
    /**
     * Inserting at index 0 keeps the newest entry first, and each insert shifts the existing
     * elements along by one.
     */
    override fun addEvent(event: FirebaseEventLogElement) { events.add(0, event) }
    override fun addApiLog(event: ApiLog) { apiLogs.add(0, event) }

    override fun recordEventCount(key: String) {
        // A missing key counts as 0, so the first call for "open" stores 1 and the second stores
        // 2.
        eventCounts[key] = (eventCounts[key] ?: 0) + 1
    }

    /**
     * For example, package "com.example" gives the file name "com.example.developerMenu".
     */
    override fun getPreferencesName(context: Context) = "${context.packageName}.developerMenu"

    companion object {
        /**
         * Each constant's value equals its name and is the key in the preferences file, so
         * changing a value leaves settings stored under the old key unread.
         */
        private const val KEY_RECORD_API_LOG = "KEY_RECORD_API_LOG"
        private const val KEY_RECORD_API_LOG_BODY = "KEY_RECORD_API_LOG_BODY"
        private const val KEY_RECORD_API_LOG_HEADER = "KEY_RECORD_API_LOG_HEADER"
        private const val KEY_API_HEADER_KEY_1 = "KEY_API_HEADER_KEY_1"
        private const val KEY_API_HEADER_KEY_2 = "KEY_API_HEADER_KEY_2"
        private const val KEY_API_HEADER_KEY_3 = "KEY_API_HEADER_KEY_3"
        private const val KEY_API_HEADER_KEY_4 = "KEY_API_HEADER_KEY_4"
        private const val KEY_API_HEADER_KEY_5 = "KEY_API_HEADER_KEY_5"
        private const val KEY_API_HEADER_VALUE_1 = "KEY_API_HEADER_VALUE_1"
        private const val KEY_API_HEADER_VALUE_2 = "KEY_API_HEADER_VALUE_2"
        private const val KEY_API_HEADER_VALUE_3 = "KEY_API_HEADER_VALUE_3"
        private const val KEY_API_HEADER_VALUE_4 = "KEY_API_HEADER_VALUE_4"
        private const val KEY_API_HEADER_VALUE_5 = "KEY_API_HEADER_VALUE_5"
        private const val KEY_USE_NEW_API = "KEY_USE_NEW_API"
        private const val KEY_CUSTOM_DOMAIN = "KEY_CUSTOM_DOMAIN"
        private const val KEY_RECORD_FIREBASE_EVENT_LOG = "KEY_RECORD_FIREBASE_EVENT_LOG"
        private const val KEY_RECORD_FIREBASE_EVENT_COUNT = "KEY_RECORD_FIREBASE_EVENT_COUNT"
        private const val KEY_ENABLED_FIREBASE_EVENT_TOAST_FILTER = "KEY_ENABLED_FIREBASE_EVENT_TOAST_FILTER"
        private const val KEY_FIREBASE_EVENT_TOAST_FILTER_FLAGS = "KEY_FIREBASE_EVENT_TOAST_FILTER_FLAGS"
        private const val KEY_ENABLED_API_TOAST = "KEY_ENABLED_API_TOAST"
        private const val KEY_ENABLED_EVENT_DEBUG = "KEY_ENABLED_EVENT_DEBUG"
        private const val KEY_FIREBASE_EVENT_TOAST_FILTER_TEXT = "KEY_FIREBASE_EVENT_TOAST_FILTER_TEXT"
        private const val KEY_BODY_COMPOSITION_MONITOR_SHOW_DEBUG_BUTTON = "KEY_BODY_COMPOSITION_MONITOR_SHOW_DEBUG_BUTTON"
    }
}
