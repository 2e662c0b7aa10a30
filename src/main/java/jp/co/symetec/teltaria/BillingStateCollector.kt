package jp.co.symetec.teltaria

import app.account.UserAccount
import kotlinx.coroutines.flow.FlowCollector

internal class BillingStateCollector<T>(
    private val model: TeltariaMainActivityViewModel
) : FlowCollector<T> {
    suspend fun collectBillingState(it: UserAccount?) {
        model.startBillingClientIfNeed()
    }

    override suspend fun emit(value: T) {
        // Throws ClassCastException for values that are not an account; the trigger's content is
        // otherwise ignored.
        collectBillingState(value as UserAccount?)
    }
}
