package jp.co.symetec.teltaria.setting.dorvilix

import androidx.lifecycle.ViewModelProvider

/**
 * Gives viewModels() a factory for DorvilixViewModel.
 */
internal object DorvilixViewModelFactoryHolder : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return DorvilixViewModel.Factory()
    }
}
