/*
 * Models one exercise set: its code, name and energy text, plus its menus, whose amount, energy
 * and unit_type all arrive as strings.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.mymenu

data class ExerciseSetDetailResponse(
  val code: String,
  val name: String,
  val energy: String,
  val menus: List<Menu>
){
  data class Menu(
    val code: String,
    val name: String,
    val amount: String,
    val energy: String,
    val unit_type: String
  )
}
