/*
 * Declares how back-press callbacks are registered against an activity or a fragment and how they
 * are switched on or off.
 */
package app.overlay

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

interface BackPressHandler {
    fun registerActivityCallback(activity: ComponentActivity, callback: (OnBackPressedCallback) -> Unit)
    fun registerFragmentCallback(fragment: Fragment, callback: (OnBackPressedCallback) -> Unit)
    fun setEnabled2(value: Boolean)
}
