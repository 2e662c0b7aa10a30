/*
 * Supplies an owner by casting whatever provide returns, so a null or non-owner result throws.
 */
package app.list

import androidx.lifecycle.ViewModelStoreOwner

fun ViewModelStoreOwnerSupplier(provide: () -> Any?): () -> ViewModelStoreOwner =
    { provide() as ViewModelStoreOwner }
