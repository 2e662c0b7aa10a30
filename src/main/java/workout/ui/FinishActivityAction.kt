/*
 * When invoked, sets the hosting activity's result to RESULT_OK and then finishes it.
 */
package workout.ui

import android.app.Activity
import androidx.fragment.app.Fragment

internal class FinishActivityAction(private val fragment: Fragment) : () -> Unit {
    override fun invoke() {
        fragment.requireActivity().let { originActivity ->
            originActivity.setResult(Activity.RESULT_OK)
            // The result has to be set before finish so that it goes back with the closing
            // activity.
            originActivity.finish()
        }
    }
}
