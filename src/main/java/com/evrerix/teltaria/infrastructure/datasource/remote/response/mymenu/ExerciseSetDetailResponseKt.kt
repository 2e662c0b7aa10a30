/*
 * Builds a WorkExerciseSetDetail from the set's name and its menus, so the set-level code and
 * energy are dropped.
 */
@file:JvmName("ExerciseSetDetailResponseKt")

package com.evrerix.teltaria.infrastructure.datasource.remote.response.mymenu

import app.workout.UnitType
import app.workout.WorkExerciseSetDetail

fun ExerciseSetDetailResponse.translate(): WorkExerciseSetDetail {
  // Each menu's unit_type is a string here, so it is resolved by UnitType.parseOrDefault rather
  // than the integer findByValue lookup used for search results.
  return WorkExerciseSetDetail(
    name = name,
    menus = menus.map { menu ->
      WorkExerciseSetDetail.Menu(
        code = menu.code,
        name = menu.name,
        amount = menu.amount,
        energy = menu.energy,
        unitType = UnitType.parseOrDefault(menu.unit_type)
      )
    }
  )
}
