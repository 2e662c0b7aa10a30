/*
 * Maps each exercise item to an ExerciseEntry in list order, keeping the strings unconverted.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch

import app.workout.ExerciseEntry

fun WorkExerciseSetResponse.translate(): List<ExerciseEntry> {
    return this.map {
        ExerciseEntry(
                it.name,
                it.code,
                it.cal
        )
    }
}
