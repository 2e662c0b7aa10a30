package app.list

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

fun CreationExtrasSupplier(
    provide: (() -> CreationExtras?)?,
    viewModelStoreOwner: Lazy<ViewModelStoreOwner>
): () -> CreationExtras {
    return {
        provide?.invoke()
            ?: // fall back to the owner's default CreationExtras, if it provides any
            (viewModelStoreOwner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
