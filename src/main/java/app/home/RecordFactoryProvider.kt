/*
 * Supplies the host activity's default ViewModelProvider.Factory, read fresh on each call rather
 * than held.
 */
package app.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/** Activity 既定の factory を返す。 */
internal class RecordFactoryProvider(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
