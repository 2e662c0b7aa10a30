/*
 * Produces CreationExtras for a ViewModel lookup, preferring a non-null value from the optional
 * parent supplier over the host activity's defaults.
 */
package jp.co.symetec.teltaria.advice

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasSupplier(private val parentExtrasSupplier: (() -> CreationExtras)?,
                                     private val fragment: Fragment) : () -> CreationExtras {

	override fun invoke(): CreationExtras {
		// Here also with an early return behaves like let, so a non-null parent result is returned
		// as is.
		parentExtrasSupplier?.invoke()?.also { return it }

		return fragment.requireActivity().defaultViewModelCreationExtras
	}
}
