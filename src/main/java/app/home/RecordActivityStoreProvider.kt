/*
 * Supplies the host activity's ViewModelStore on each call, so view models fetched through it are
 * activity-scoped.
 */
package app.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/** Activity の ViewModelStore を返す。 */
internal class RecordActivityStoreProvider(private val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
