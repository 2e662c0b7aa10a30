/*
 * Uses the producer's extras when a producer is given, else the host activity's default creation
 * extras; needs an attached fragment.
 */
package jp.co.symetec.teltaria.goal

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class SetMailAddress6Receive(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
): () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: fragment.requireActivity().defaultViewModelCreationExtras

}
