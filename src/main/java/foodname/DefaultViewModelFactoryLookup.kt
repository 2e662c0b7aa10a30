/*
 * Returns the host activity's default view-model factory, so fragment lookups use the activity's
 * factory instead of their own.
 */
package foodname

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryLookup(private val fragment: Fragment) : (() -> ViewModelProvider.Factory){

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
