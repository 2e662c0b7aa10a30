/*
 * Supplies a new SearchBrandNameViewModelFactory on every call, used as the default factory.
 */
package app.list

import androidx.lifecycle.ViewModelProvider

val DefaultViewModelFactorySupplier: () -> ViewModelProvider.Factory = { SearchBrandNameViewModel.SearchBrandNameViewModelFactory() }
