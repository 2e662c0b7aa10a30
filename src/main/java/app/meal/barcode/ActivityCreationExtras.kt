/*
 * Supplies view model creation extras for a fragment: the block's result if it is non-null, else
 * the host activity's default extras.
 */
package app.meal.barcode

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtras(
    private val block: (() -> CreationExtras?)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return block?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
