/*
 * Supplies a new PregnantSettingViewModel.Factory on each call as the default view model factory.
 */
package jp.co.symetec.teltaria.goal

import androidx.lifecycle.ViewModelProvider

internal object DefaultFactorySupplier : (() -> ViewModelProvider.Factory) {

    override fun invoke(): ViewModelProvider.Factory {
        return PregnantSettingViewModel.Factory()
    }
}
