/*
 * Casts whatever the supplier returns to ViewModelStoreOwner, failing with an exception when the
 * value is not an owner.
 */
package challenge2

import androidx.lifecycle.ViewModelStoreOwner

class OwnerSupplierWrapper<T>(private val supplier: Function0<T>) : Function0<ViewModelStoreOwner> {

	override fun invoke(): ViewModelStoreOwner {
		return supplier() as ViewModelStoreOwner
	}
}
