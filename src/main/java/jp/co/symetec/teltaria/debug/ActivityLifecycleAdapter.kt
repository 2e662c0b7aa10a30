/*
 * Gives no-op bodies for the save-state, started and stopped callbacks, so subclasses of
 * ActivityLifecycleCallbacks need implement only the created, resumed, paused and destroyed
 * callbacks.
 */
package jp.co.symetec.teltaria.debug

import android.app.Activity
import android.app.Application
import android.os.Bundle

abstract class ActivityLifecycleAdapter : Application.ActivityLifecycleCallbacks {
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // do nothing
    }

    override fun onActivityStarted(activity: Activity) {
        // do nothing
    }

    override fun onActivityStopped(activity: Activity) {
        // do nothing
    }
}
