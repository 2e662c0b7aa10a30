/*
 * Records one analytics event for the developer event log, with its parameter bundle, an optional
 * profile bundle and the time it happened. Equality compares the bundles with Bundle's own equals,
 * which Android does not override. Two elements built from separate bundles with the same contents
 * are therefore not equal.
 */
package app.devlog

import android.os.Bundle
import java.util.Calendar

class FirebaseEventLogElement(val event: String, val bundle: Bundle, val profile: Bundle?, val calendar: Calendar) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FirebaseEventLogElement) return false

        if (event != other.event) return false
        if (bundle != other.bundle) return false
        if (profile != other.profile) return false
        if (calendar != other.calendar) return false

        return true
    }

    override fun hashCode(): Int {
        var result = event.hashCode()
        result = 31 * result + bundle.hashCode()
        // A null profile adds 0, which matches equals treating two null profiles as equal.
        result = 31 * result + (profile?.hashCode() ?: 0)
        result = 31 * result + calendar.hashCode()
        return result
    }

    override fun toString(): String {
        return "FirebaseAnalyticsEventLogElement(event=$event, bundle=$bundle, profile=$profile, calendar=$calendar)"
    }
}
