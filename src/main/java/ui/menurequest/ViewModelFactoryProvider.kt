/*
 * A singleton function object that builds a new MenuRequestActivityViewModel.ViewModelFactory each
 * time it is invoked.
 */
package ui.menurequest

import androidx.lifecycle.ViewModelProvider
import jp.co.symetec.teltaria.meal.menurequest.MenuRequestActivityViewModel

private object ViewModelFactoryProvider : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return MenuRequestActivityViewModel.ViewModelFactory()
    }
}
