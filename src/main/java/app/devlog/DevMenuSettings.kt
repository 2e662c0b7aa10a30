/*
 * Declares the developer-menu contract: read-only flags, five optional extra API headers, two
 * writable toast-filter settings, and event and API logs held as lists. Callers get only List
 * views of the logs, so changes go through addEvent, addApiLog and the clear and reset methods.
 * recordEventCount adds to a per-key count without exposing it.
 */
package app.devlog

import android.content.Context

interface DevMenuSettings {
    val events: List<FirebaseEventLogElement>
    val apiLogs: List<ApiLog>
    val customDomain: String
    val isApiLogEnabled: Boolean
    val isApiLogBodyEnabled: Boolean
    val isApiLogHeaderEnabled: Boolean
    val apiHeader1: Pair<String, String>?
    val apiHeader2: Pair<String, String>?
    val apiHeader3: Pair<String, String>?
    val apiHeader4: Pair<String, String>?
    val apiHeader5: Pair<String, String>?
    val isNewApiEnabled: Boolean
    val isFirebaseEventLogEnabled: Boolean
    val isFirebaseEventCountEnabled: Boolean
    val isFirebaseEventToastFilterEnabled: Boolean
    val isBodyCompositionDebugButtonEnabled: Boolean
    val isEventDebugEnabled: Boolean
    val isEnabledApiToast: Boolean
    var firebaseToastFilterFlags: Int
    var toastFilterText: String

    fun clearEvents()
    fun clearApiLogs()
    fun resetEvents()
    fun resetApiLogs()
    fun addEvent(event: FirebaseEventLogElement)
    fun addApiLog(event: ApiLog)
    fun recordEventCount(key: String)
    /**
     * Takes a Context so an implementation can derive the file name before its preferences are
     * open.
     */
    fun getPreferencesName(context: Context): String
}
