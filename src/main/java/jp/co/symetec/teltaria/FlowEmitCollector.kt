/*
 * Collects Unit signals from a flow, ignoring the value. On each emission it reads the current
 * date from the activity and writes it back through updateCurrentDate.
 */
package jp.co.symetec.teltaria

import kotlinx.coroutines.flow.FlowCollector

internal class FlowEmitCollector(
    private val activity: TeltariaMainActivity,
) : FlowCollector<Unit> {

    suspend fun collectValue(value: Unit) {
        val currentDate = activity.getCurrentDate()
        activity.updateCurrentDate(currentDate)
    }

    override suspend fun emit(value: Unit) = collectValue(value)
}
