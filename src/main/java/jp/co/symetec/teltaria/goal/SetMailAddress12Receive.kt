/*
 * Supplies creation extras: the given producer's result when one is passed, otherwise the host
 * activity's defaults, which need an attached fragment.
 */
package jp.co.symetec.teltaria.goal

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class SetMailAddress12Receive(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
): () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: fragment.requireActivity().defaultViewModelCreationExtras
}
