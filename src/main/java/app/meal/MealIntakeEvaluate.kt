/*
 * Groups the optional vegetable, okashi and alcohol intake items with the combined
 * sweets-and-alcohol calorie figures.
 */
package app.meal

data class MealIntakeEvaluate(
    val vegetables: MealIntakeEvaluateItem?,
    val okashi: MealIntakeEvaluateItem?,
    val alcohol: MealIntakeEvaluateItem?,
    val sumSweetsAndAlcohol: MealBalanceGuideItemSweetsAndAlchol?
)
