/*
 * Maps each workout set item to an exercise set request, keeping its code and amount.
 */
package app.health

import app.workout.WorkExerciseSetItem

fun List<WorkExerciseSetItem>.toRequests(): List<ExerciseSetRequest> {
    return map {
        ExerciseSetRequest(
            it.code,
            it.amount
        )
    }
}
