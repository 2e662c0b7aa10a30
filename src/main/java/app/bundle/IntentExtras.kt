/*
 * Reads an Intent's extras as a Bundle, empty when there are none, and flattens it into a string
 * map.
 */
package app.bundle

import android.content.Intent
import android.os.Bundle

object IntentExtras {
    fun getBundle(intent: Intent): Bundle = intent.extras ?: Bundle()

    fun toStringMap(intent: Intent): Map<String, String> {
        val out = HashMap<String, String>()
        val bundle = getBundle(intent)
        for (key in bundle.keySet()) {
            // Values that are null or not Strings are stored as an empty string.
            out[key] = bundle.getString(key) ?: ""
        }
        return out
    }
}
