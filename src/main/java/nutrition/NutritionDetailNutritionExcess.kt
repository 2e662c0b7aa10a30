/*
 * Holds a drawable thumbnail and a menu name for one row.
 */
package nutrition

import androidx.annotation.DrawableRes
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class NutritionDetailNutritionExcess(
    @DrawableRes val thumbnail: Int,
    val menuName: String,
)
