/*
 * Supplies the host activity's ViewModelStore, so ViewModels obtained through it are scoped to
 * that activity.
 */
package jp.co.symetec.teltaria.search.work.exerciseset

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

    internal class ViewModelStoreProvider(private val fragment: Fragment): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
