/*
 * Supplies the host activity's ViewModelStore, not the fragment's, so the ViewModels it holds
 * outlive the fragment.
 */
package search.keyword

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class FragmentStoreProvider(
    private val fragment: Fragment
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
