/*
 * Returns the lazily resolved owner's view model store, so the owner is resolved only when the
 * store is requested.
 */
package challenge2

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreSupplier(private val owner: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {

	override fun invoke(): ViewModelStore {
		return owner.value.viewModelStore
	}
}
