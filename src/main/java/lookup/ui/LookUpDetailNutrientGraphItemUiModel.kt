/*
 * Turns one nutrient item into display fields: its name, an amount-and-unit label and graph data.
 */
package lookup.ui

import app.nutrition.graph.fromNutritionSummary
import app.meal2.NutrientPercentage.NutrientItem

data class LookUpDetailNutrientGraphItemUiModel(private val nutrientGraph: NutrientItem) {
    val title = nutrientGraph.name
    /**
     * Joins amount and unit with no separator, so "12" and "g" give "12g".
     */
    val label: String = nutrientGraph.amount + nutrientGraph.unit
    val graph = nutrientGraph.percentage.fromNutritionSummary()
}
