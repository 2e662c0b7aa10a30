/*
 * A function object that supplies the host activity's default ViewModel factory for a fragment.
 * The factory is looked up only when invoked.
 */
package ui.menurequest

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws if the fragment is not attached to an activity at call time.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
