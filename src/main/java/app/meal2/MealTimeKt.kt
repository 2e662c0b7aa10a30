/*
 * Top-level lookups turning an int code, code text or MenuItem2 into a MealTime.
 */
package app.meal2

import app.dailyrecord.MenuItem2

/**
 * Unknown codes such as 7 give null.
 */
fun fromCode(code: Int): MealTime? {
    for(mealTime in MealTime.values()) {
        if (mealTime.timeCode == code) {
            return mealTime
        }
    }

    return null
}

/**
 * Null or unlisted items fall back to Breakfast, never null.
 */
fun fromMenuItem(menuItem: MenuItem2?): MealTime {
    return when(menuItem) {
        MenuItem2.Breakfast -> MealTime.Breakfast
        MenuItem2.Lunch     -> MealTime.Lunch
        MenuItem2.Dinner    -> MealTime.Dinner
        MenuItem2.Sweets    -> MealTime.Sweets
        else                -> MealTime.Breakfast
    }
}

/**
 * Exact text match, so "1" gives Lunch but "01" gives null.
 */
fun String.fromCodeText(): MealTime? {
    for(mealTime in MealTime.values()) {
        if (mealTime.timeCode.toString() == this) {
            return mealTime
        }
    }

    return null
}
