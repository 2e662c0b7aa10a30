/*
 * Supplies creation extras for a view model lookup: a non-null result from the explicit producer
 * wins, and otherwise it uses the owner's default extras, or the empty extras if the owner has no
 * default factory.
 */
package challenge2

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasSupplier(private val extrasProducer: Function0<CreationExtras>?, private val owner: Lazy<ViewModelStoreOwner>) : Function0<CreationExtras> {

	override fun invoke(): CreationExtras {
		val extras = extrasProducer?.invoke()
		if (extras != null) {
			return extras
		}
		// The lazy owner is only resolved when the producer is missing or returns null.
		val owner = owner.value
		val provider = owner as? HasDefaultViewModelProviderFactory
		return provider?.defaultViewModelCreationExtras ?: CreationExtras.Empty
	}
}
