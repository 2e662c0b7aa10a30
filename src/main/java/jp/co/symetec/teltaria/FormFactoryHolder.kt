/*
 * A stateless provider that constructs and returns a new
 * ForceUpdateViewModel.ForceUpdateViewModelFactory on each call.
 */
package jp.co.symetec.teltaria

import androidx.lifecycle.ViewModelProvider
import app.goal.stage.ForceUpdateViewModel

internal object FormFactoryHolder : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return ForceUpdateViewModel.ForceUpdateViewModelFactory()
    }
}
