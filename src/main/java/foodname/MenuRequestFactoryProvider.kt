/*
 * Singleton supplier that builds a new MenuRequestActivityViewModel factory on each call, for use
 * as a view-model factory producer.
 */
package foodname

import androidx.lifecycle.ViewModelProvider
import jp.co.symetec.teltaria.meal.menurequest.MenuRequestActivityViewModel

internal data object MenuRequestFactoryProvider : (() -> ViewModelProvider.Factory) {
    override fun invoke(): ViewModelProvider.Factory {
        return MenuRequestActivityViewModel.ViewModelFactory()
    }
}
