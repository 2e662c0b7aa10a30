/*
 * A stateless provider that constructs and returns a new
 * HomePregnantViewModel.HomePregnantViewModelFactory on each call.
 */
package jp.co.symetec.teltaria

import androidx.lifecycle.ViewModelProvider
import app.home.HomePregnantViewModel

internal object ReportFactoryHolder : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return HomePregnantViewModel.HomePregnantViewModelFactory()
    }
}
