/*
 * Submits the step 2 goal settings to the repository. Only if the response has data does it run
 * the follow-up updates: an optional forced account refresh, clearing the displayed record-body
 * appeals, storing the course id and name, and logging a goal-setting completion event. A failed
 * or empty response is returned untouched, so no local state changes and no event is logged.
 */
package app.goal.usecase

import app.activity.ActivityLevel
import advice.CourseAdvice
import analytics.AnalyticsEvent
import app.api3.GoalRepository
import app.api3.Resource
import app.auth.UserAccountViewModel
import app.data.UserPrefs
import app.di.AppContainer
import app.diet.Intensity
import app.diet.MealStyle
import app.measure.DecimalAmount
import app.pregnancy2.PregnancyPlan
import app.units.FloatDimension

class EditGoalStep2UseCase(
    private val goalSettingRepository: GoalRepository,
    private val featureToggleStore: UserPrefs,
    private val loginUseCase: UserAccountViewModel,
) {
    suspend operator fun invoke(
        courseAdvice: CourseAdvice?,
        targetWeight: DecimalAmount?,
        lifestyle: ActivityLevel?,
        targetDate: FloatDimension?,
        intensity: Intensity?,
        mealStyle: MealStyle?,
        pregnancy: PregnancyPlan.Item?,
        refreshUserAccount: Boolean
    ): Resource<PregnancyPlan?> {
        val apiResource =
            goalSettingRepository.editGoal(
                courseAdvice, targetWeight, lifestyle, targetDate, intensity, mealStyle, pregnancy
            )
        if (apiResource.hasData().not()) {
            return apiResource
        }
        // When false, the account is not refreshed, but the local updates below still run.
        if (refreshUserAccount) {
            loginUseCase.refreshAccount(forceRefresh = true)
        }
        featureToggleStore.setDisplayedRecordBodyAppeals(ArrayList())
        // A null courseAdvice or non-numeric courseId stores 0, as in the course-only edit.
        val courseId = courseAdvice?.courseId?.toIntOrNull() ?: 0
        featureToggleStore.lastCourseId = courseId
        featureToggleStore.lastCourseName = courseAdvice?.note
        AppContainer.getInstance().userEventLog.get()
            .track(event = AnalyticsEvent.GoalSettingCompletionEvent())
        return apiResource
    }
}
