/*
 * Supplies the host activity's ViewModelStore, so view models are shared at activity scope.
 */
package jp.co.symetec.teltaria.goal

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class SetMailAddress11Receive(private val fragment: Fragment): () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
