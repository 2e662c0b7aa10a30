/*
 * Maps each history item to a WorkHistory in order, turning the integer type into an ExerciseType
 * through findByValue.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch

import app.workout.ExerciseType
import app.workout.WorkHistory

fun WorkHistoriesResponse.translate(): List<WorkHistory> {
    return this.map {
        WorkHistory(
                ExerciseType.findByValue(it.type),
                it.code,
                it.name,
                it.desc
        )
    }
}
