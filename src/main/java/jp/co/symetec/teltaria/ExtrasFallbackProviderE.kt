/*
 * Supplies CreationExtras by calling the optional producer when one was given; otherwise it reads
 * the activity's default creation extras on each call.
 */
package jp.co.symetec.teltaria

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class ExtrasFallbackProviderE(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
