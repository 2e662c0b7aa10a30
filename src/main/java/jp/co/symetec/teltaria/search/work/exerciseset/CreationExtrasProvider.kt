/*
 * Supplies CreationExtras for a fragment: the producer's result when it is given and non-null,
 * otherwise the host activity's defaults, which needs the fragment to be attached.
 */
package jp.co.symetec.teltaria.search.work.exerciseset

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke()
            ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
