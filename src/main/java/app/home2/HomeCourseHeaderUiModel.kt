/*
 * Builds the home course header text from an optional pregnancy plan, applied once to a new
 * DietSettings at construction; each getter then reads that object's meal plan or weights.
 */
package app.home2

import app.obdatix.DietSettings
import app.pregnancy2.PregnancyPlan

data class HomeCourseHeaderUiModel(
    private val registeredGoal: PregnancyPlan?,
    val isHeaderVisible: Boolean,
    val isWeightVisible: Boolean,
) {

    private val goalState = DietSettings().apply {
        applyProfile(registeredGoal)
    }

    val goalTitle: String
        get() = goalState.mealPlan.courseId

    val goalNote: String
        get() = goalState.mealPlan.note.orEmpty()

    val weightText: String
        get() = if (goalState.currentWeight.value == 0f) {
            ""
        } else {
            goalState.currentWeight.value.toString()
        }

    // Falls back to the current weight while no goal weight is set
    val weightDisplay: String
        get() = if (goalState.goalWeight.value == 0f) {
            weightText
        } else {
            goalState.goalWeight.value.toString()
        }
}
