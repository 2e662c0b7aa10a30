/*
 * Supplies the factory that builds MenuRequestActivityViewModel for the viewModels delegate.
 */
package jp.co.symetec.teltaria.meal.menurequest

import androidx.lifecycle.ViewModelProvider

internal object ViewModelFactoryProvider : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return MenuRequestActivityViewModel.ViewModelFactory()
    }
}
