/*
 * Function object that returns the host activity's ViewModelStore, so ViewModels stored there are
 * scoped to the activity.
 */
package menu

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStore(private val fragment: Fragment) :
    () -> ViewModelStore {

    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
