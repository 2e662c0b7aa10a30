/*
 * Maps integer codes to NutritionUnit, falling back to Amount for unknown codes, so fromCode(5)
 * gives Amount.
 */
package app.dailyrecord

enum class NutritionUnit(val code: Int) {
    Amount(0),
    Calorie(1);

    companion object {
        fun fromCode(code: Int): NutritionUnit {
            return values().firstOrNull { it.code == code } ?: Amount
        }
    }
}
