/*
 * Carries the result of recording a body entry: the goal type, the praise level, whether weight
 * changed, an optional pregnancy or lactation state, and the weight-loss appeals.
 */
package healthrecord

import app.diet.WeightGoal
import app.pregnancy2.PregnancyMode

data class RecordBodyResult(
        val goalType: WeightGoal?,
        val charaPose: PraiseLevel,
        val weightChanged: Boolean,
        val pregnancyLactation : PregnancyLactation?,
        val appeals: List<WeightLossGoal>
) {
    /**
     * Goal weights are kept as strings, and weeks may be null.
     */
    data class Pregnancy(
            val weeks: Int?,
            val goalWeightMin: String,
            val goalWeightMax: String)
    /**
     * The mode can be set while pregnancy is null, and PregnancyDialogParam.fromRecordBody returns
     * null in that case.
     */
    data class PregnancyLactation(val mode: PregnancyMode, val pregnancy: Pregnancy?)
}
