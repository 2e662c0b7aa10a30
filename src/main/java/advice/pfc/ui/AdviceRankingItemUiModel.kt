/*
 * Turns one ranking menu item and the ranking flags into values ready for display: a one-based
 * position label, amount strings joined to their units, and a visibility code for the item's
 * sub-entries.
 */
package advice.pfc.ui

import advice.NutritionRankingMenuItem
import android.view.View

data class AdviceRankingItemUiModel(
    private val index: Int,
    private val item: NutritionRankingMenuItem,
    private val enableFullNutritionRanking: Boolean,
    private val isNutritionRanking: Boolean,
    private val maskFreeNutritionRanking: Boolean,
) {
    /**
     * index is zero-based, so index 0 gives the label "1".
     */
    val indexLabel = (index + 1).toString()
    val title = item.name
    /**
     * Amount and unit are joined with no separator, so 12.5 and g give 12.5g.
     */
    val primaryText = String.format("%s%s", item.intakeAmount, item.intakeUnit)
    val secondaryText = String.format("%s%s", item.goalAmount, item.goalUnit)
    val hasItems = item.each.isNullOrEmpty().not()
    /**
     * With no sub-entries, a nutrition ranking keeps the row's space with INVISIBLE, while other
     * rankings collapse it with GONE.
     */
    val visibility = if (hasItems) {
        View.VISIBLE
    } else {
        if (isNutritionRanking) {
            View.INVISIBLE
        } else {
            View.GONE
        }
    }
    val showFullNutrition = isNutritionRanking && enableFullNutritionRanking.not() && maskFreeNutritionRanking
    val showNutritionOnly = isNutritionRanking && enableFullNutritionRanking.not() && maskFreeNutritionRanking
}
