/*
 * Returns the host activity's ViewModelStore on each call, so ViewModels created through it live
 * as long as the activity.
 */
package workout.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
