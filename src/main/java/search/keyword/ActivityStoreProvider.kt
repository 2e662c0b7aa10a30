/*
 * Supplies the host activity's ViewModelStore, so ViewModels kept there are shared across that
 * activity's fragments.
 */
package search.keyword

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityStoreProvider(private val fragment: Fragment) :
    () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
