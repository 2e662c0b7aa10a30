/*
 * Chooses the ViewModel factory for an owner-scoped lookup: the lazily resolved owner's default
 * factory when the owner offers one, otherwise the fragment's own default factory.
 */
package jp.co.symetec.teltaria.advice

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider.Factory
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelProviderFactoryGetter(private val fragment: Fragment,
                                          private val storeOwnerLazy: Lazy<ViewModelStoreOwner>
) : () -> Factory {
	override fun invoke(): Factory {
		val ownerFactory = run {
			var factory: Factory? = null
			val storeOwner = storeOwnerLazy.value

			if (storeOwner is HasDefaultViewModelProviderFactory) {
				factory = storeOwner.defaultViewModelProviderFactory
			}
			factory
		}
		// The fragment fallback applies only when the owner lacks
		// HasDefaultViewModelProviderFactory, because that interface's factory is non-null.
		return ownerFactory ?: fragment.defaultViewModelProviderFactory
	}
}
