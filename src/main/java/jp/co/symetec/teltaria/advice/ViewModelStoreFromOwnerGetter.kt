/*
 * Returns the lazily resolved owner's ViewModelStore; the owner is initialized on the first
 * invoke, not at construction.
 */
package jp.co.symetec.teltaria.advice

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreFromOwnerGetter(private val storeOwnerLazy: Lazy<ViewModelStoreOwner>) : kotlin.jvm.functions.Function0<ViewModelStore> {

	override fun invoke(): ViewModelStore {
		return storeOwnerLazy.value.viewModelStore
	}

}
