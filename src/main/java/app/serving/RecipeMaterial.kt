package app.serving

import java.io.Serializable
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * One material of a recipe: a food by its item id, the grams used and its calories per 100 g.
 */
class RecipeMaterial(
    val name: String,
    val itemId: Int,
    var gram: String,
    val cal100g: Double,
    val description: String,
) : Serializable {

    /** Calories of the grams used, unrounded; callers round for display. */
    fun calories(): BigDecimal =
        BigDecimal(gram.toDoubleOrNull() ?: 0.0).multiply(BigDecimal(cal100g))
            .divide(BigDecimal(100))

    /** Rescales the grams of a recipe for [servings] people to one serving. */
    fun applyServings(servings: Int) {
        if (servings <= 0) return
        gram = BigDecimal(gram.toDoubleOrNull() ?: 0.0)
            .divide(BigDecimal(servings), 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
    }
}
