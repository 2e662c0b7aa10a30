/*
 * Holds a drawable thumbnail plus a name, quantity, and nutrient amount with its unit, all as
 * strings.
 */
package nutrition

import androidx.annotation.DrawableRes
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class NutritionDetailNutritionRichIn(
    @DrawableRes val thumbnail: Int,
    val name: String,
    val quantity: String,
    val nutritionAmount: String,
    val nutritionAmountUnit: String,
)
