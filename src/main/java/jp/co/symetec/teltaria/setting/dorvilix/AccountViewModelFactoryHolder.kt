/*
 * Supplies viewModels() with a producer that builds a new AccountMailAddressViewModel.Factory on
 * every invocation.
 */
package jp.co.symetec.teltaria.setting.dorvilix

import androidx.lifecycle.ViewModelProvider
import jp.co.symetec.teltaria.setting.account.AccountMailAddressViewModel

internal object AccountViewModelFactoryHolder : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return AccountMailAddressViewModel.Factory()
    }
}
