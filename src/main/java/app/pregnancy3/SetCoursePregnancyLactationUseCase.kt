/*
 * Sends course settings to the profile repository, turning null inputs into empty strings. Only on
 * a response with data does it store the course id and pregnancy stage in user preferences.
 */
package app.pregnancy3

import app.api3.ProfileRepository
import app.api3.Resource
import app.data.UserPrefs
import app.legacy.NumberParser
import app.pregnancy.PregnancyAdvice
import app.pregnancy.Stage

class SetCoursePregnancyLactationUseCase(
    private val pregnancyLactationRepository: ProfileRepository,
    private val featureToggleStore: UserPrefs
) {

    suspend operator fun invoke(
        course: String?,
        pregnancy: String?,
        stage: String?,
        mode: String?,
        initWeight: String?,
        caloryGoal: String?,
        lactation: String?,
        featuredNutritions: String?
    ): Resource<PregnancyAdvice> {
        return pregnancyLactationRepository.setCourse(
            course.orEmpty(), stage.orEmpty(), mode.orEmpty(), initWeight.orEmpty(), caloryGoal.orEmpty(), lactation.orEmpty(), featuredNutritions.orEmpty()
        ).also { res ->
            if (res.hasData()) {
                featureToggleStore.lastCourseId = NumberParser.parseInt(course) ?: 0
                // pregnancy is not sent to the repository; it only sets the stored stage, which
                // becomes null when it is missing or not an integer.
                featureToggleStore.pregnantStage = pregnancy?.toIntOrNull()?.let { Stage.fromCode(it) }
            }
        }
    }
}
