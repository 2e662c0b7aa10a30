/*
 * Returns the host activity's ViewModelStore, so view models are shared across the activity.
 */
package jp.co.symetec.teltaria.goal

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class SetMailAddress8Receive(private val fragment: Fragment):() -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
