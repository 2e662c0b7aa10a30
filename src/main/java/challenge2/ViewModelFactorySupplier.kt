/*
 * Picks the view model factory: the default factory of the lazily resolved owner if that owner has
 * one, and otherwise the fragment's own default factory.
 */
package challenge2

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactorySupplier(private val fragment: Fragment, private val owner: Lazy<ViewModelStoreOwner>) : Function0<ViewModelProvider.Factory> {

	override fun invoke(): ViewModelProvider.Factory {
		// Resolving the owner here is deferred until a factory is first requested.
		val owner = owner.value
		val defaultFactory = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
		if (defaultFactory != null) {
			return defaultFactory
		}
		return fragment.defaultViewModelProviderFactory
	}
}
