/*
 * One exercise-set entry as a list item, with an optional description.
 */
package app.workout

data class WorkExerciseSetItem(
    val code: String,
    val name: String,
    val amount: String,
    val desc: String?,
    val unitType: UnitType,
)
