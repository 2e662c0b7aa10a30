/*
 * Each call returns a new ChallengeDetailViewModel.Factory.
 */
package challenge2

import androidx.lifecycle.ViewModelProvider

internal object DefaultViewModelFactorySupplier : Function0<ViewModelProvider.Factory> {

	override fun invoke(): ViewModelProvider.Factory {
		return ChallengeDetailViewModel.Factory()
	}
}
