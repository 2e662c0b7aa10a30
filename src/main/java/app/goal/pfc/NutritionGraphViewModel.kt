/*
 * Holds observable fields for a protein, fat and carbohydrate bar graph that a data-bound layout
 * reads. bind splits a RecordSet into its first, second and third record lines. It passes each
 * line to bindNutrient with the matching NutrientFields instance, then sets that instance's label.
 * bindNutrient fills the texts and picks status text, colours and bar drawable from the line's
 * StockLevel, or shows a zero placeholder for free-plan users with no data. bindAmount is separate
 * from bind, so bar height and percent visibility change only when it is called.
 */
package app.goal.pfc

import android.app.Application
import android.content.Context
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import app.di.AppContainer
import app.dailyrecord.RecordSet
import app.nutrition.PortionCalculator
import app.subscription.PlanTier
import domain.StockLevel
import jp.co.symetec.teltaria.R

@StabilityInferred(parameters = 0)
class NutritionGraphViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * One instance per nutrient; every field is created lazily on first access, and barHeight
     * starts at the graphPfcBarInitialSize dimension in pixels.
     */
    class NutrientFields(context: Context) {
        val label: ObservableField<String> by lazy { ObservableField<String>() }
        val percentVisibility: ObservableField<Int> by lazy { ObservableField(View.VISIBLE) }
        val barVisibility: ObservableField<Int> by lazy { ObservableField<Int>() }
        val barHeight: ObservableField<Int> by lazy {
            val dimen = context.resources.getDimensionPixelSize(R.dimen.graphPfcBarInitialSize)
            ObservableField<Int>(dimen)
        }
        val statusText: ObservableField<String> by lazy { ObservableField<String>() }
        val statusBackground: ObservableField<Int> by lazy { ObservableField<Int>() }
        val amountText: ObservableField<String> by lazy { ObservableField<String>() }
        val unitText: ObservableField<String> by lazy { ObservableField<String>() }
        val percentText: ObservableField<String> by lazy { ObservableField<String>() }
        val textColor: ObservableField<Int> by lazy { ObservableField<Int>() }
        val hiddenVisibility: ObservableField<Int> by lazy { ObservableField(View.GONE) }
        val gramLabel: ObservableField<String> by lazy { ObservableField<String>() }

        /**
         * The bar height comes from PortionCalculator.limitByShortage, given the line and the
         * width and amount maxima. The percent is hidden when the line is null or its fatValue is
         * exactly 0.0f.
         */
        fun bindAmount(recordLine: RecordSet.RecordLine?, maxAmountWidth: Int, maxAmount: Int) {
            barHeight.set(PortionCalculator().limitByShortage(recordLine, maxAmountWidth, maxAmount))
            if (recordLine == null || recordLine.fatValue == 0.0f) {
                // INVISIBLE rather than GONE keeps the percent view's layout space, so the bar
                // does not shift.
                percentVisibility.set(View.INVISIBLE)
            } else {
                percentVisibility.set(View.VISIBLE)
            }

        }
    }

    val proteinFields: NutrientFields = NutrientFields(application)
    val fatFields: NutrientFields = NutrientFields(application)
    val carbohydrateFields: NutrientFields = NutrientFields(application)

    val barVisibility: ObservableField<Int> by lazy { ObservableField(View.GONE) }
    val barDefaultVisibility: ObservableField<Int> by lazy { ObservableField(View.VISIBLE) }

    /**
     * A null RecordSet makes all three lines null; each label is set after bindNutrient and does
     * not depend on the data.
     */
    fun bind(analyze: RecordSet?) {
        val context = getApplication<Application>()
        bindNutrient(proteinFields, analyze?.first)
        proteinFields.label.set(context.getString(R.string.protein))
        bindNutrient(fatFields, analyze?.second)
        fatFields.label.set(context.getString(R.string.fat))
        bindNutrient(carbohydrateFields, analyze?.third)
        carbohydrateFields.label.set(context.getString(R.string.carbohydrate))
    }

    /**
     * The unit and percent texts are set before the early return, so a null line clears them to
     * null in both branches.
     */
    private fun bindNutrient(nutrient: NutrientFields, recordLine: RecordSet.RecordLine?) {
        val appContext = getApplication<Application>()
        nutrient.unitText.set(recordLine?.fatText)
        nutrient.percentText.set(recordLine?.weightText)
        // The placeholder is used only when the line is null and the plan tier is Free. A null
        // line on any other tier falls through and gets just-right styling, because its null level
        // matches no StockLevel case.
        if (recordLine == null && AppContainer().systemFlags.get().planTier == PlanTier.Free) {
            nutrient.statusText.set("")
            // The placeholder shows "0" with the gram unit and caption colour; statusBackground
            // and barVisibility keep whatever they held before.
            nutrient.amountText.set("0")
            nutrient.gramLabel.set(appContext.getString(R.string.unit_gram))
            nutrient.textColor.set(R.color.textCaption)
            nutrient.hiddenVisibility.set(View.VISIBLE)
            return
        }
        nutrient.amountText.set(recordLine?.extraValueText)
        nutrient.gramLabel.set(recordLine?.name)
        // Any level other than Shortage or Excess, including null, takes the just-right branch.
        when (recordLine?.level) {
            StockLevel.Shortage -> {
                nutrient.statusText.set(appContext.getString(R.string.pfcShortage))
                nutrient.statusBackground.set(R.drawable.shape_graph_amount_label_shortage)
                nutrient.textColor.set(R.color.graphShortageLabel)
                nutrient.hiddenVisibility.set(View.VISIBLE)
                // barVisibility holds the bar's drawable resource id for this state, not a View
                // visibility constant.
                nutrient.barVisibility.set(R.drawable.shape_graph_pfc_bar_shortage)
            }

            StockLevel.Excess -> {
                nutrient.statusText.set(appContext.getString(R.string.pfcExcess))
                nutrient.statusBackground.set(R.drawable.shape_graph_amount_label_excess)
                nutrient.textColor.set(R.color.graphExcess)
                nutrient.hiddenVisibility.set(View.VISIBLE)
                nutrient.barVisibility.set(R.drawable.shape_graph_pfc_excess)
            }

            else -> {
                nutrient.statusText.set(appContext.getString(R.string.pfcJustRight))
                nutrient.statusBackground.set(R.drawable.shape_graph_amount_label_justright)
                nutrient.textColor.set(R.color.graphJustRight)
                // Only the just-right state hides the views bound to hiddenVisibility; the
                // shortage and excess states show them.
                nutrient.hiddenVisibility.set(View.GONE)
                nutrient.barVisibility.set(R.drawable.shape_graph_pfc_justright)
            }
        }
    }
}
