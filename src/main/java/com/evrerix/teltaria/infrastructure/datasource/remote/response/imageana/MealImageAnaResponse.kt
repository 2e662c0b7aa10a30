/*
 * Holds the parsed result of a meal image analysis: date, time and photo id plus a list of
 * detected dishes, each with a box, an optional menu match and candidate search entries.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.imageana

class MealImageAnaResponse(
    val yyyymmdd: String,
    val time: String,
    val photoId: String,
    val dish_datas: List<DishDataResponse>
) {
    class DishDataResponse(
        val dish_id: String?,
        val x: String?,
        val y: String?,
        val w: String?,
        val h: String?,
        val parttern: String? = null,
        val menu_data: MenuDataResponse?,
        val search_datas: List<SearchDataResponse>?
    )
    class MenuDataResponse(
        val id: String?,
        val name: String?,
        val code: String?,
        val class_id: String?,
        val cal: String?,
        val desc: String?
    )
    class SearchDataResponse(
        val display_name: String?,
        val search_keyword: String?,
        val class_id: String?,
        val code: String?,
        val name: String?,
        val cal: String?
    )
}
