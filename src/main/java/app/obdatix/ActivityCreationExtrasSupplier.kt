/*
 * Supplies view-model creation extras, using the given supplier when present and otherwise the
 * hosting activity's defaults.
 */
package app.obdatix

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasSupplier(
    private val extrasSupplier: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasSupplier?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
