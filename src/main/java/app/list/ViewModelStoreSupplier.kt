/*
 * Supplies the store of the lazily resolved owner, and the first call resolves that owner.
 */
package app.list

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

fun ViewModelStoreSupplier(viewModelStoreOwner: Lazy<ViewModelStoreOwner>): () -> ViewModelStore =
    { viewModelStoreOwner.value.viewModelStore }
