/*
 * Supplies the host activity's view-model store, so view models are scoped to the activity rather
 * than the fragment.
 */
package foodname

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class RequireActivityViewModelStore(private val fragment: Fragment) :
    (() -> ViewModelStore){

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
