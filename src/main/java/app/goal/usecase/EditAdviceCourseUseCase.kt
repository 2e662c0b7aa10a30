/*
 * Saves a course advice choice through the repository. Only when the response carries data does it
 * force-refresh the user account and store the course id and name in UserPrefs, then return that
 * same resource.
 */
package app.goal.usecase

import advice.CourseAdvice
import app.api3.GoalRepository
import app.api3.Resource
import app.auth.UserAccountViewModel
import app.data.UserPrefs
import app.pregnancy2.PlanWrapper

class EditAdviceCourseUseCase(
    private val goalSettingRepository: GoalRepository,
    private val featureToggleStore: UserPrefs,
    private val loginUseCase: UserAccountViewModel,
) {

    suspend operator fun invoke(
        courseAdvice: CourseAdvice?
    ): Resource<PlanWrapper> {
        val apiResource: Resource<PlanWrapper> =
            goalSettingRepository.editCourseOnlyApi(courseAdvice)
        if (apiResource.hasData().not()) {
            return apiResource
        }
        loginUseCase.refreshAccount(forceRefresh = true)
        // A missing or non-numeric courseId becomes 0: "12" gives 12, while "abc" or a null
        // courseAdvice gives 0.
        val courseId: Int = courseAdvice?.courseId?.toIntOrNull() ?: 0
        featureToggleStore.lastCourseId = courseId
        featureToggleStore.lastCourseName = courseAdvice?.note
        return apiResource
    }
}
