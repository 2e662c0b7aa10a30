/*
 * Supplies the host activity's default ViewModel factory; requireActivity throws if the fragment
 * is unattached.
 */
package jp.co.symetec.teltaria.goal

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class SetMailAddress10Receive(private val fragment: Fragment): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
