/*
 * Derives two flags from a user's gender and optional pregnancy mode.
 */
package calendar

import androidx.compose.runtime.internal.StabilityInferred
import app.dorvilix.Gender
import app.pregnancy2.PregnancyMode

@StabilityInferred(parameters = 1)
data class CalendarUiModel(
    private val pregnantGoalEditMode: PregnancyMode?,
    private val gender: Gender
) {

    private val isFemale = gender == Gender.FEMALE
    /**
     * A female user with no mode counts as lactating, but not as pregnant-or-lactating.
     */
    val isLactating: Boolean =
        isFemale && (pregnantGoalEditMode == null || pregnantGoalEditMode == PregnancyMode.Lactation)
    val isPregnantOrLactating: Boolean =
        isFemale && (pregnantGoalEditMode == PregnancyMode.Pregnant || pregnantGoalEditMode == PregnancyMode.Lactation)
}
