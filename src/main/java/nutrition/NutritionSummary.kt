/*
 * Pairs a label with an optional graph property and private selected and enabled flags.
 */
package nutrition

import androidx.compose.runtime.internal.StabilityInferred
import app.nutrition.graph.NutritionGraphProperty

@StabilityInferred(parameters = 0)
class NutritionSummary(
    val icon: NutritionGraphProperty?,
    private val selected: Boolean,
    private val enabled: Boolean,
    val label: String,
)
