package jp.co.symetec.teltaria

import androidx.lifecycle.ViewModelProvider
import dashboard.FenteVioViewModel

internal object SettingsFactoryHolder : () -> ViewModelProvider.Factory {

    /**
     * Stateless singleton; every call builds a fresh FenteVioViewModel factory instance.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return FenteVioViewModel.FenteVioViewModelFactory()
    }
}
