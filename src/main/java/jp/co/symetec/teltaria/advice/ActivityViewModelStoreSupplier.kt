/*
 * Returns the host activity's ViewModelStore on each invocation; requireActivity throws when no
 * activity is attached.
 */
package jp.co.symetec.teltaria.advice

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreSupplier(private val fragment: Fragment) : () -> ViewModelStore {

	override fun invoke(): ViewModelStore {
		return fragment.requireActivity().viewModelStore
	}

}
