/*
 * Collects account emissions: each value is cast to UserAccount, then the view model starts
 * billing if needed. A value of another type throws ClassCastException.
 */
package jp.co.symetec.teltaria

import app.account.UserAccount
import kotlinx.coroutines.flow.FlowCollector

class BillingStartCollector<T>(private val viewModel: TeltariaMainActivityViewModel) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        onBillingEvent(value as UserAccount)
    }

    private suspend fun onBillingEvent(
        userAccount: UserAccount
    ) {
        viewModel.startBillingClientIfNeed()
    }
}
