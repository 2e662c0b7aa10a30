package jp.co.symetec.teltaria

import billing.BillingTrigger
import kotlinx.coroutines.flow.FlowCollector

internal class BillingStateCollector<T>(
    private val model: TeltariaMainActivityViewModel
) : FlowCollector<T> {
    suspend fun collectBillingState(it: BillingTrigger) {
        model.startBillingClientIfNeed()
    }

    override suspend fun emit(value: T) {
        // Throws ClassCastException for non-BillingTrigger values; the trigger's content is
        // otherwise ignored.
        collectBillingState(value as BillingTrigger)
    }
}
