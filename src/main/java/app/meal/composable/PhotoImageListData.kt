/*
 * Groups a day's photo items with a calorie sum and an error flag, and maps numeric meal-time
 * codes to icon and label resources.
 */
package app.meal.composable

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import jp.co.symetec.teltaria.R

data class PhotoImageListData(
    val yyyymmdd: String?,
    val caloriesSum: String?,
    var hasError: Boolean = false,
    val photos: List<PhotoImageItemData>
) {
    /**
     * Each entry takes the timeCode of the matching app.meal2.MealTime entry, so its codes follow
     * that enum; Snack pairs with Sweets.
     */
    enum class MealTime(
        @DrawableRes val iconRes: Int,
        @StringRes val textRes: Int,
        val mealTimeType: Int,
    ) {
        Breakfast(
            R.drawable.ic_fab_slider_breakfast,
            R.string.strBreakfast,
            app.meal2.MealTime.Breakfast.timeCode,
        ),
        Lunch(
            R.drawable.ic_fab_slider_lunch,
            R.string.strLunch,
            app.meal2.MealTime.Lunch.timeCode,
        ),
        Dinner(
            R.drawable.ic_fab_slider_dinner,
            R.string.strDinner,
            app.meal2.MealTime.Dinner.timeCode,
        ),
        Snack(
            R.drawable.ic_fab_slider_snack,
            R.string.strSweets,
            app.meal2.MealTime.Sweets.timeCode,
        ),
        ;

        companion object {
            /**
             * Returns the first entry whose code equals mealTimeType, or null when no entry
             * matches.
             */
            fun findByMealTimeType(mealTimeType: Int): MealTime? {
                return MealTime.entries.find { it.mealTimeType == mealTimeType }
            }
        }
    }
}
