/*
 * Groups the optional rating items for the five food groups of a meal-balance rating.
 */
package app.meal

data class MealBalanceRating (
    val staple: MealBalanceRatingItem?,
    val sideDish: MealBalanceRatingItem?,
    val mainDish: MealBalanceRatingItem?,
    val dairyProducts: MealBalanceRatingItem?,
    val fruit: MealBalanceRatingItem?
)
