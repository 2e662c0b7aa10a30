/*
 * Maps meal times onto string-valued categories; All has no MealTime counterpart.
 */
package app.meal2

enum class MealCategory(val value: String) {
    Breakfast("breakfast"),
    Lunch("lunch"),
    Dinner("dinner"),
    Sweets("sweets"),
    All("all");

    companion object {
        /**
         * The when is exhaustive over MealTime and never yields All.
         */
        fun fromMealTime(recordMealTime: MealTime): MealCategory {
            return when(recordMealTime) {
                MealTime.Breakfast -> Breakfast
                MealTime.Lunch -> Lunch
                MealTime.Dinner -> Dinner
                MealTime.Sweets -> Sweets
            }
        }
    }
}
