/*
 * A user-defined exercise with its name, code, description and unit.
 */
package app.workout

data class WorkMyExercise(
    val name: String,
    val code: String,
    val desc: String,
    val unitType: UnitType,
)
