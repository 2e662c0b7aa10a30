/*
 * Returns the hosting activity's ViewModelStore, so ViewModels kept there share the activity's
 * scope, and it throws when the fragment is detached.
 */
package fragment.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStore(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val owner = fragment.requireActivity()
        return owner.viewModelStore
    }
}
