/*
 * Wraps optional plan details that hold an id, a name and a goal-enable value.
 */
package app.pregnancy2

class PlanWrapper(val details: PlanDetails?) {

    class PlanDetails(
        private val id: String?,
        val name: String?,
        val enableGoal: String?
    )
}
