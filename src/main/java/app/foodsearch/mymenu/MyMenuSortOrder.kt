/*
 * Lists the five sort orders of the my-menu list, each with the int value that is stored, a label
 * string resource and an analytics name.
 */
package app.foodsearch.mymenu

import androidx.annotation.StringRes
import jp.co.symetec.teltaria.R

enum class MyMenuSortOrder(
    val value: Int,
    @StringRes val nameRes: Int,
    val eventName: String
) {
    CreatedDesc(0, R.string.myMenuSortCreatedDesc, "created_desc"),
    CreatedAsc(1, R.string.myMenuSortCreatedAsc, "created_asc"),
    CalorieDesc(2, R.string.myMenuSortCalorieDesc, "calorie_desc"),
    CalorieAsc(3, R.string.myMenuSortCalorieAsc, "calorie_asc"),
    NameAsc(4, R.string.myMenuSortNameAsc, "name_asc");

    companion object {
        /**
         * Returns null for a null or unknown value; for example, 2 returns CalorieDesc.
         */
        fun findByValue(value: Int?) = MyMenuSortOrder.entries.filter {
            (value != null) && (it.value == value)
        }.firstOrNull()
    }
}
