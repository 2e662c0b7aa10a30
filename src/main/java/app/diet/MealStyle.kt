/*
 * Maps stored meal style codes to styles, and a null or unmatched code becomes Balanced.
 */
package app.diet

enum class MealStyle(val value: String) {
    Maintain("-1"),
    FoodCentric("1"),
    Balanced("2"),
    WorkCentric("3");

    companion object {
        fun fromCode(code: String?): MealStyle {
            return values().find { it.value == code } ?: Balanced
        }
    }
}
