/*
 * Supplies the host activity's ViewModelStore, scoping view models to that activity.
 */
package jp.co.symetec.teltaria.goal

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class SetMailAddress5Receive(private val fragment: Fragment): () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
