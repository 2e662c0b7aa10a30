/*
 * Maps an exercise detail response onto a WorkMyExerciseDetail, passing every field positionally
 * in constructor order.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.mymenu

import app.workout.WorkMyExerciseDetail

fun MyExerciseDetailResponse.translate(): WorkMyExerciseDetail {
    return WorkMyExerciseDetail(
        code, name, time, energy, num_counts, num_sets, weight
    )
}
