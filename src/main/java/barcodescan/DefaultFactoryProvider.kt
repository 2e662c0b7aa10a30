/*
 * Returns the host activity's default view-model factory when invoked; requireActivity throws if
 * the fragment is not attached at that moment.
 */
package barcodescan

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
