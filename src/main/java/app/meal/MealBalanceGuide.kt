/*
 * Bundles an optional message with a balance rating and an intake evaluation into one serializable
 * object.
 */
package app.meal

import java.io.Serializable

data class MealBalanceGuide (
    @JvmField val message: String?,
    val mealBalanceRating: MealBalanceRating,
    val mealIntakeEvaluate: MealIntakeEvaluate
): Serializable
