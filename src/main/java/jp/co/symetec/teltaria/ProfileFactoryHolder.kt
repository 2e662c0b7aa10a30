/*
 * A stateless provider that constructs and returns a new OtherServicesViewModel.ViewModelFactory
 * on each call, for view-model creation.
 */
package jp.co.symetec.teltaria

import androidx.lifecycle.ViewModelProvider
import app.setting.otherservices.OtherServicesViewModel

internal object ProfileFactoryHolder : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return OtherServicesViewModel.ViewModelFactory()
    }
}
