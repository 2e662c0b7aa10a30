package jp.co.symetec.teltaria.advice

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.advice.BarGraphBinder
import app.nutrition.graph.NutritionGraphProperty
import domain.StockLevel

/**
 * Draws a nutrition bar graph into a plain container, as the advice card does: one row per
 * nutrient with its name, bars and (when shown) the intake amount.
 */
class AdviceGraphRenderer {

    /**
     * nutrients limits the rows to those keys (energy always stays); an empty list keeps every
     * row. Without showPfc the protein, lipid and carbohydrate rows are left out. shortageOnly and
     * excessOnly keep only the rows at that stock level. Amounts show only when showAmounts is set
     * and the graph is not locked.
     */
    fun renderGraph(
        context: Context,
        items: List<NutritionGraphProperty>,
        graphLayout: ViewGroup,
        showAmounts: Boolean,
        isLocked: Boolean,
        showPfc: Boolean,
        isCurrentDay: Boolean,
        nutrients: List<String>,
        shortageOnly: Boolean,
        excessOnly: Boolean,
        listener: NutritionGraphPresenter.NutrientClickListener?,
    ) {
        val rowsToShow = items
            .filter { nutrients.isEmpty() || it.key in nutrients || it.key == "energy" }
            .filter { showPfc || it.key !in PFC_KEYS }
            .filter { !shortageOnly || it.inadequate == StockLevel.Shortage }
            .filter { !excessOnly || it.inadequate == StockLevel.Excess }
        graphLayout.removeAllViews()
        val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        graphLayout.addView(rows)
        for (item in rowsToShow) {
            val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
            row.addView(TextView(context).apply { text = AdviceViewBuilder.getNutrientName(item.key) },
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            val bars = FrameLayout(context)
            row.addView(bars, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2f))
            row.addView(TextView(context).apply {
                text = if (showAmounts && !isLocked) item.intakeTotal + item.unitName else ""
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            if (listener != null) {
                row.setOnClickListener {
                    listener.onNutrientClick(item.key, item.inadequate == StockLevel.Shortage, isCurrentDay)
                }
            }
            rows.addView(row)
            BarGraphBinder(item, bars).refresh()
        }
    }

    private companion object {
        val PFC_KEYS = setOf("protein", "lipid", "carbohydrate")
    }
}
