/*
 * Supplies a view model factory. It prefers the owner's default factory and falls back to the
 * fragment's default when the owner provides none.
 */
package app.list

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

fun ViewModelFactorySupplier(
    fragment: Fragment,
    getVm: Lazy<ViewModelStoreOwner>
): () -> ViewModelProvider.Factory {
    // The lazy owner is resolved only when the supplier runs, not when it is created.
    return {
        (getVm.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment
                .defaultViewModelProviderFactory
    }
}
