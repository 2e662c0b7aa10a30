/*
 * Converts the group list to WorkSearch values, keeping their order. Each group's menus go through
 * translateMenus, which maps cal to calorie and resolves unit_type through UnitType.findByValue.
 */
@file:JvmName("WorkSearchResponseKt")

package com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch

import app.workout.UnitType
import app.workout.WorkSearch

fun WorkSearchResponse.translate(): List<WorkSearch> {
  return map {
    WorkSearch(
      name = it.name,
      menus = it.menus.translateMenus()
    )
  }
}

fun List<WorkSearchResponse.ResultItemResponse.Menu>.translateMenus(): List<WorkSearch.SearchMenu> {
  return map {
    WorkSearch.SearchMenu(
      name = it.name,
      calorie = it.cal,
      code = it.code,
      unitType = UnitType.findByValue(it.unit_type)
    )
  }
}
