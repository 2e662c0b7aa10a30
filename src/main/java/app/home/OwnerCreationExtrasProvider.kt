/*
 * Supplies CreationExtras from the producer if given, else from a lazily resolved
 * ViewModelStoreOwner.
 */
package app.home

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class OwnerCreationExtrasProvider(
    private val producer: (() -> CreationExtras)?,
    private val lazy: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return producer?.invoke() ?: run {
            // The Lazy is read only when no producer exists, so the owner may never be resolved.
            val owner = lazy.value
            // Owners without default-factory support yield CreationExtras.Empty instead of
            // failing.
            if (owner is HasDefaultViewModelProviderFactory)
                owner.defaultViewModelCreationExtras
            else
                CreationExtras.Empty
        }
    }
}
