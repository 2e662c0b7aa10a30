/*
 * Sends pregnancy and lactation profile fields to the repository. Nulls are sent as empty strings,
 * except lactationFinish, which passes through as is.
 */
package app.pregnancy3

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import app.api3.ProfileRepository
import app.api3.Resource
import app.di.AppContainer
import app.pregnancy.PregnancyProfile

/**
 * The repository defaults to the one in AppContainer, so callers may construct this without
 * arguments.
 */
class SetProfilePregnancyLactationUseCase(
    private val pregnancyLactationRepository: ProfileRepository = AppContainer.getInstance().pregnancyLactationRepository.get()
) {
    suspend operator fun invoke(
        mode: String?,
        initWeight: String? = null,
        lastMenstruation: String? = null,
        expectedBirthday: String? = null,
        plannedBirthday: String? = null,
        babyBirthday: String? = null,
        lactationFinish: Int? = null
    ): Resource<PregnancyProfile> {
        val result = pregnancyLactationRepository.setProfile(
            mode.orEmpty(), initWeight.orEmpty(), lastMenstruation.orEmpty(), expectedBirthday.orEmpty(),
            plannedBirthday.orEmpty(), babyBirthday.orEmpty(), lactationFinish
        )
        // Only a result with data records a goal-setting completion analytics event; the result is
        // returned unchanged either way.
        if (result.hasData()) {
            val tracker = AppContainer.getInstance().userEventLog.get() as AnalyticsTracker
            tracker.track(AnalyticsEvent.GoalSettingCompletionEvent())
        }
        return result
    }
}
