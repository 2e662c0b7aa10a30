/*
 * Pairs a NutritionType with the selected nutrient's graph property, and is built by
 * NutritionDetailViewModel.selectNutrient. The companion binder styles one TextView label from the
 * property's stock level. Each of Shortage, JustRight and Excess sets its own text, colour and
 * background, while a null property or any other level hides the label.
 */
package jp.co.symetec.teltaria.advice.nutrition

import android.view.View
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import domain.StockLevel
import app.nutrition.graph.NutritionGraphProperty
import jp.co.symetec.teltaria.R

@StabilityInferred(parameters = 0)
class NutritionIntakeState(val range: NutritionType, val nutrient: NutritionGraphProperty?) {
    companion object IntakeStatusBinder {
        fun bindIntakeStatus(
            inadequate: TextView,
            property: NutritionGraphProperty?
        ) {
            // Visibility is restored first so that a label hidden by an earlier bind shows again
            // when it is reused.
            inadequate.visibility = View.VISIBLE
            when (property?.inadequate) {
                StockLevel.Shortage -> {
                    inadequate.setText(R.string.Shortage)
                    inadequate.setTextColor(inadequate.resources.getColor(R.color.graphShortageLabel, null))
                    inadequate.setBackgroundResource(R.drawable.bg_nutrition_detail_intake_shortage)
                }
                StockLevel.JustRight -> {
                    inadequate.setText(R.string.justRight)
                    inadequate.setTextColor(inadequate.resources.getColor(R.color.graphJustRight, null))
                    inadequate.setBackgroundResource(R.drawable.bg_nutrition_detail_intake_just)
                }
                StockLevel.Excess -> {
                    inadequate.setText(R.string.Excess)
                    inadequate.setTextColor(inadequate.resources.getColor(R.color.graphExcess, null))
                    inadequate.setBackgroundResource(R.drawable.bg_nutrition_detail_intake_excess)
                }
                else -> {
                    // INVISIBLE keeps the label's layout space, and it leaves the text and colours
                    // from any earlier bind in place.
                    inadequate.visibility = View.INVISIBLE
                }
            }
        }
    }

}
