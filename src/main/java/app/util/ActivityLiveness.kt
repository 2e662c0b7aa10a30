/*
 * Reports whether an activity is still usable; null, finishing or destroyed ones are not.
 */
package app.util

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle

class ActivityLiveness {
    fun isActivityAlive(activity: Activity?): Boolean {
        if (activity == null) return false
        if (activity.isFinishing || activity.isDestroyed) return false

        // Only component activities expose a lifecycle state to check.
        if (activity is ComponentActivity) {
            if (activity.lifecycle.currentState === Lifecycle.State.DESTROYED) return false
        }

        return true
    }
}
