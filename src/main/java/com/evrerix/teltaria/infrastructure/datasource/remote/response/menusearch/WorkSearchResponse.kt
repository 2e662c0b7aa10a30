/*
 * Models a list of named groups, each holding menus that have a name, calorie text, code and
 * integer unit type.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch

class WorkSearchResponse : ArrayList<WorkSearchResponse.ResultItemResponse>() {
  class ResultItemResponse(
    val name: String,
    val menus: List<Menu>
  ) {
    class Menu(
      val name: String,
      val cal: String,
      val code: String,
      val unit_type: Int
    )
  }
}
