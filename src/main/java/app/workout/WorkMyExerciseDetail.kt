/*
 * Details of a user-defined exercise, with every measure kept as text.
 */
package app.workout

data class WorkMyExerciseDetail(
    val code: String,
    val name: String,
    val time: String,
    val energy: String,
    val numCounts: String,
    val numSets: String,
    val weight: String,
)
