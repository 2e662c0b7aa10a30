package jp.co.symetec.teltaria

import androidx.lifecycle.ViewModelProvider

internal object BillingFactoryHolder : () -> ViewModelProvider.Factory {

    /**
     * Stateless singleton; every call builds a fresh TeltariaMainActivityViewModel factory instance.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return TeltariaMainActivityViewModel.Factory()
    }
}
