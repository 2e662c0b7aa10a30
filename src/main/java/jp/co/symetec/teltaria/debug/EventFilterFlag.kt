/*
 * Packs the toast filter options into one Int for storage, unpacks them, and uses them to test an
 * event log against filter text.
 */
package jp.co.symetec.teltaria.debug

import app.devlog.FirebaseEventLogElement

enum class EventFilterFlag(val bitValue: Int) {
    IncludeParamName(1 shl 0),
    IncludeParamValue(1 shl 1),
    UseRegEx(1 shl 2);

    companion object {
        fun toBitMask(flags: Set<EventFilterFlag>): Int {
            // The bits are distinct powers of two, so summing the set ones equals OR-ing them:
            // {IncludeParamValue, UseRegEx} gives 2 + 4 = 6.
            return EventFilterFlag.values().fold(0) { acc, flag -> acc + (if (flags.contains(flag)) flag.bitValue else 0) }
        }

        fun matchesEventLog(
            eventLog: FirebaseEventLogElement,
            filterText: String,
            flags: Set<EventFilterFlag>?
        ): Boolean {
            // With null or empty flags only the event name is searched; for event "login", bundle
            // {method="email"} and both param flags, the text becomes "login method email".
            val searchText = buildString {
                append(eventLog.event)
                flags?.takeIf { it.isNotEmpty() }?.let {
                    for (key in eventLog.bundle.keySet()) {
                        if (it.contains(IncludeParamName)) {
                            append(" ${key ?: ""}")
                        }
                        if (it.contains(IncludeParamValue)) {
                            // getString returns null for non-string values, which are appended as
                            // an empty string.
                            append(" ${eventLog.bundle.getString(key) ?: ""}")
                        }
                    }
                }
            }
            return if (flags?.contains(UseRegEx) == true) {
                // An invalid pattern lets every event through
                runCatching { filterText.toRegex().matches(searchText) }.getOrNull() ?: true
            } else {
                // Case-insensitive substring match, whereas a regex must match the whole text.
                searchText.uppercase().contains(filterText.uppercase())
            }
        }

        fun flagsFromMask(mask: Int): Set<EventFilterFlag> {
            // A mask of 5 yields {IncludeParamName, UseRegEx} in declaration order; bits beyond
            // the three defined ones are ignored.
            return values().filterTo(LinkedHashSet()) { mask and it.bitValue != 0 }
        }
    }
}
