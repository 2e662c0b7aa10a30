/*
 * Supplies view-model factories on demand; each call constructs and returns a new
 * PurchaseCheckViewModel.ViewModelFactory, keeping no state.
 */
package jp.co.symetec.teltaria

import androidx.lifecycle.ViewModelProvider
import jp.co.symetec.teltaria.billing.PurchaseCheckViewModel

internal object BillingViewModelFactoryHolder : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return PurchaseCheckViewModel.ViewModelFactory()
    }
}
