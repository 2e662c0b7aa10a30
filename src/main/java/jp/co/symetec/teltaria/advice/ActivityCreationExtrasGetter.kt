/*
 * Returns the parent supplier's CreationExtras when it yields non-null, otherwise falls back to
 * the host activity's default creation extras.
 */
package jp.co.symetec.teltaria.advice

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasGetter(private val parentExtrasSupplier: (() -> CreationExtras)?,
                                   private val fragment: Fragment) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        parentExtrasSupplier?.invoke()?.let { return it }

        // Reached when the parent supplier is absent or returns null; requireActivity throws if
        // the fragment is not attached.
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
