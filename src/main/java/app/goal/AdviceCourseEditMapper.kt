/*
 * Maps an advice-course edit response to a PlanWrapper; when advice_course is null, the details
 * are still built, with id, name and enableGoal all null.
 */
package app.goal

import app.pregnancy2.PlanWrapper
import com.evrerix.teltaria.infrastructure.datasource.remote.response.goal.AdviceCourseEditResponse

fun AdviceCourseEditResponse.toDomain(): PlanWrapper {
    val c = advice_course
    return PlanWrapper(
        details = PlanWrapper.PlanDetails(
            id = c?.id,
            name = c?.name,
            enableGoal = c?.enable_goal
        )
    )
}
