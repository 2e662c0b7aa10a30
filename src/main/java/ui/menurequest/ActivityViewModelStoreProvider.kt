/*
 * Lazily yields the host activity's ViewModelStore, so ViewModels are scoped to the activity. It
 * throws when the fragment is detached.
 */
package ui.menurequest

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
