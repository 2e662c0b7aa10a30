/*
 * Converts MenuItem2 and MealTime values to the matching meal RecordCategory. MenuItem2 values
 * other than the four meals give null, while the MealTime when has no else and must stay
 * exhaustive.
 */
package app.dailyrecord

import app.meal2.MealTime

fun MenuItem2.toRecordCategory(): RecordCategory? = when (this) {
	MenuItem2.Breakfast -> RecordCategory.Breakfast
	MenuItem2.Lunch -> RecordCategory.Lunch
	MenuItem2.Dinner -> RecordCategory.Dinner
	MenuItem2.Sweets -> RecordCategory.Sweets
	else -> null
}

fun MealTime.toCategory(): RecordCategory = when (this) {
	MealTime.Breakfast -> RecordCategory.Breakfast
	MealTime.Lunch -> RecordCategory.Lunch
	MealTime.Dinner -> RecordCategory.Dinner
	MealTime.Sweets -> RecordCategory.Sweets
}
