/*
 * Maps one nutrition graph property to the resources used to draw its list row: the StockLevel in
 * its inadequate field picks a color, a label background shape and a label string, with each when
 * listing Shortage, JustRight and Excess, and the row text comes from AdviceViewBuilder's nutrient
 * name for the property's key.
 */
package jp.co.symetec.teltaria.advice

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import jp.co.symetec.teltaria.R
import domain.StockLevel
import app.nutrition.graph.NutritionGraphProperty

data class NutritionListItemUiModel(
    private val property: NutritionGraphProperty,
) {
    @ColorRes
    fun levelColorRes(): Int = when (property.inadequate) {
        StockLevel.Shortage -> R.color.graphShortageLabel
        StockLevel.JustRight -> R.color.graphJustRight
        StockLevel.Excess -> R.color.graphExcess
    }

    @DrawableRes
    fun levelDrawableRes(): Int = when (property.inadequate) {
        StockLevel.Shortage -> R.drawable.shape_graph_amount_label_shortage
        StockLevel.JustRight -> R.drawable.shape_graph_amount_label_justright
        StockLevel.Excess -> R.drawable.shape_graph_amount_label_excess
    }

    /**
     * Returns the nutrient name looked up by the property key, not a numeric amount.
     */
    fun formattedAmount(): String = AdviceViewBuilder.getNutrientName(property.key)

    @StringRes
    fun levelLabelRes(): Int = when (property.inadequate) {
        StockLevel.Shortage -> R.string.Shortage
        StockLevel.JustRight -> R.string.justRight
        StockLevel.Excess -> R.string.Excess
    }
}
