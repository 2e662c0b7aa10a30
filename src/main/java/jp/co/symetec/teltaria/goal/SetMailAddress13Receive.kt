/*
 * Returns the host activity's default ViewModel factory, failing via requireActivity when the
 * fragment is unattached.
 */
package jp.co.symetec.teltaria.goal

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class SetMailAddress13Receive(private val fragment: Fragment): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
