/*
 * Lists the guide kinds: none, balance rating, or intake evaluation.
 */
package app.meal

enum class MealGuideType {
    None,
    MealBalanceRating,
    MealIntakeEvaluate
}
