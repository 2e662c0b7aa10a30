/*
 * Converts each response item, in order, to a WorkMyExercise, copying the text fields and
 * resolving the integer unit_type through UnitType.findByValue.
 */
@file:JvmName("WorkMyExerciseResponseKt")

package com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch

import app.workout.UnitType
import app.workout.WorkMyExercise

fun WorkMyExerciseResponse.translate(): List<WorkMyExercise> {
  return map {
    WorkMyExercise(
      name = it.name,
      code = it.code,
      desc = it.desc,
      unitType = UnitType.findByValue(it.unit_type)
    )
  }
}
