/*
 * Returns the hosting activity's default ViewModel factory, not the fragment's own, and
 * requireActivity throws when the fragment is detached.
 */
package workout.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class FragmentViewModelFactory(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
