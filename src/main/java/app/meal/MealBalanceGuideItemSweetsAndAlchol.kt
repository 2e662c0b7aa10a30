/*
 * Holds sweets and alcohol calories as text and expresses each as a percentage of a fixed
 * 200-calorie allowance. Both rate methods parse the strings, count null or non-numeric values as
 * zero, and return zero when the combined total is zero.
 */
package app.meal

import domain.StockLevel

data class MealBalanceGuideItemSweetsAndAlchol (
    val inadequate: StockLevel,
    val intakeCalorieOfSweets: String?,
    val intakeCalorieOfAlcohol: String?,
    val isAvailable: Boolean
) {
    /**
     * This is the divisor for both rates, so an intake of 200 calories gives 100.
     */
    private val intakeCalorie = 200

    private fun parseAlcoholCalorie(): Float {
        return intakeCalorieOfAlcohol?.toFloatOrNull() ?: 0.0f
    }

    private fun calculateTotalCalorie(): Float {
        return parseSweetsCalorie() + parseAlcoholCalorie()
    }

    private fun parseSweetsCalorie(): Float {
        return intakeCalorieOfSweets?.toFloatOrNull() ?: 0.0F
    }

    fun getAlcoholRate(): Float {
        val total = calculateTotalCalorie()
        if (total == 0.0f) return 0.0f
        val rate = parseAlcoholCalorie() / total
        // Multiplying the share by the total gives back the alcohol calories: with sweets 100 and
        // alcohol 50, the share is 1/3, this is 50, and the result is 25.
        val intakeRate = total * rate

        return (intakeRate / intakeCalorie) * 100
    }

    fun getSweetsRate(): Float {
        val total = calculateTotalCalorie()
        if (total == 0.0f) return 0.0f
        val rate = parseSweetsCalorie() / total
        val intakeRate = total * rate

        return (intakeRate / intakeCalorie) * 100
    }
}
