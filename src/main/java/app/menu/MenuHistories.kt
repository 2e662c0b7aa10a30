/*
 * Groups menu history entries into breakfast, lunch, dinner and sweets lists plus an all list. The
 * all list is passed in separately and is not derived from the other lists.
 */
package app.menu

import app.mealsearch.MealSearchTypeCode

data class MenuHistories(
    val breakfast: ArrayList<MenuItem2>,
    val lunch: ArrayList<MenuItem2>,
    val dinner: ArrayList<MenuItem2>,
    val sweets: ArrayList<MenuItem2>,
    val all: ArrayList<MenuItem2>,
) {

    class MenuItem2(
        val type: MealSearchTypeCode,
        val name: String,
        val code: String,
        val cal: String
    )
}
