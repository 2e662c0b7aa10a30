/*
 * Looks up the host activity's default ViewModel factory on each call; requireActivity throws
 * while the fragment is detached.
 */
package jp.co.symetec.teltaria.advice

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider.Factory

class ActivityViewModelProviderFactoryGetter(private val fragment: Fragment) : () -> Factory {

	override fun invoke(): Factory {
		return fragment.requireActivity().defaultViewModelProviderFactory
	}

}
