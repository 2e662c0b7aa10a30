/*
 * Resolves CreationExtras for a ViewModel request. A non-null result from the optional parent
 * getter wins; otherwise the lazily held owner's default extras are used.
 */
package jp.co.symetec.teltaria.advice

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class OwnerCreationExtrasGetter(private val parentExtrasGetter: (() -> CreationExtras)?,
                                private val storeOwnerLazy: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
	override fun invoke(): CreationExtras {
		parentExtrasGetter?.invoke()?.let { return it }
		// Reading the lazy value here initializes the owner on the first call that reaches this
		// point.
		val storeOwner = storeOwnerLazy.value
		// Owners that do not implement HasDefaultViewModelProviderFactory get
		// CreationExtras.Empty.
		var extras: CreationExtras = CreationExtras.Empty

		if (storeOwner is HasDefaultViewModelProviderFactory) {
			extras = storeOwner.defaultViewModelCreationExtras
		}
		return extras
	}
}
