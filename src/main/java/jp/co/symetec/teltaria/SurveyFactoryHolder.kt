/*
 * A stateless provider that constructs and returns a new BillingStateViewModel.Factory on each
 * call.
 */
package jp.co.symetec.teltaria

import androidx.lifecycle.ViewModelProvider
import billing.BillingStateViewModel

internal object SurveyFactoryHolder : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return BillingStateViewModel.Factory()
    }
}
