/*
 * Supplies CreationExtras for a view model lookup: the producer's result when a producer is set,
 * otherwise the host activity's default extras.
 */
package app.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/** 指定の extras を優先し、無ければ Activity 既定の extras を返す。 */
internal class RecordExtrasProvider(
    private val activityExtrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // requireActivity throws if the fragment is detached.
        return activityExtrasProducer?.invoke()
            ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
