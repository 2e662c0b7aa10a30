/*
 * Supplies the host activity's default ViewModel factory to a fragment; requireActivity throws if
 * the fragment is not attached.
 */
package jp.co.symetec.teltaria.search.work.exerciseset

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryProvider(private val fragment: Fragment): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
