/*
 * Models a list response in which each item carries an exercise name, code, description and
 * integer unit type.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch

class WorkMyExerciseResponse : ArrayList<WorkMyExerciseResponse.ResultItemResponse>() {
  class ResultItemResponse(
    val name: String,
    val code: String,
    val desc: String,
    val unit_type: Int
  )
}
