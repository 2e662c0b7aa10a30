/*
 * Turns a starting and a dated set of body measurements into display values for five rows: text,
 * change icon, color and difference. Properties named weight, bodyFat, muscle, water and bone
 * carry the bust, waist, hips, upper arm and calf values. All derived values are computed once at
 * construction, so reassigning initial or data later does not update them. Under the GainWeight
 * goal an increase is shown green and a decrease red; under any other goal it is the other way
 * round. An empty value gives a dash, a stay icon, gray and no difference.
 */
package bodyinfo

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.diet.WeightGoal
import app.measurement.MeasurementSet
import jp.co.symetec.teltaria.R
import java.math.BigDecimal
import java.math.RoundingMode

data class BodyShapeTransitionItemUiModel(
    private val goalType: WeightGoal?,
    var initial: MeasurementSet.Measurement,
    var data: MeasurementSet.DatedMeasurement
) {
    @DrawableRes
    val chestIcon: Int = R.drawable.ic_chest

    @DrawableRes
    val waistIcon: Int = R.drawable.ic_waist

    @DrawableRes
    val hipsIcon: Int = R.drawable.ic_hips

    @DrawableRes
    val armIcon: Int = R.drawable.ic_arm

    @DrawableRes
    val legIcon: Int = R.drawable.ic_leg

    @StringRes
    val bustLabel: Int = R.string.name_bust

    @StringRes
    val waistLabel: Int = R.string.name_waist

    @StringRes
    val hipsLabel: Int = R.string.name_hips

    @StringRes
    val upperArmLabel: Int = R.string.name_upper_arm

    @StringRes
    val calfLabel: Int = R.string.name_calf

    /**
     * Each text shows the current value, or "-" when it is empty.
     */
    val weightText: String = dashIfEmpty(data.bust)
    val bodyFatText: String = dashIfEmpty(data.waist)
    val muscleMassText: String = dashIfEmpty(data.hips)
    val waterText: String = dashIfEmpty(data.upperArm)
    val boneMassText: String = dashIfEmpty(data.calf)

    /**
     * True only when both the starting and the current value are present.
     */
    val hasWeightDiff: Boolean = hasBothValues(initial.bust, data.bust)
    val hasBodyFatDiff: Boolean = hasBothValues(initial.waist, data.waist)
    val hasMuscleDiff: Boolean = hasBothValues(initial.hips, data.hips)
    val hasWaterDiff: Boolean = hasBothValues(initial.upperArm, data.upperArm)
    val hasBoneDiff: Boolean = hasBothValues(initial.calf, data.calf)

    @DrawableRes
    val weightIcon: Int = changeIcon(initial.bust, data.bust)

    @DrawableRes
    val bodyFatIcon: Int = changeIcon(initial.waist, data.waist)

    @DrawableRes
    val muscleIcon: Int = changeIcon(initial.hips, data.hips)

    @DrawableRes
    val waterIcon: Int = changeIcon(initial.upperArm, data.upperArm)

    @DrawableRes
    val boneIcon: Int = changeIcon(initial.calf, data.calf)

    @ColorRes
    val weightColor: Int = changeColor(initial.bust, data.bust)

    @ColorRes
    val bodyFatColor: Int = changeColor(initial.waist, data.waist)

    @ColorRes
    val muscleColor: Int = changeColor(initial.hips, data.hips)

    @ColorRes
    val waterColor: Int = changeColor(initial.upperArm, data.upperArm)

    @ColorRes
    val boneColor: Int = changeColor(initial.calf, data.calf)

    val weightDiffText: String = diffText(initial.bust, data.bust)
    val bodyFatDiffText: String = diffText(initial.waist, data.waist)
    val muscleDiffText: String = diffText(initial.hips, data.hips)
    val waterDiffText: String = diffText(initial.upperArm, data.upperArm)
    val boneDiffText: String = diffText(initial.calf, data.calf)

    private fun dashIfEmpty(text: String): String = if (text.isEmpty()) "-" else text

    private fun hasBothValues(a: String, b: String): Boolean = a.isNotEmpty() && b.isNotEmpty()

    private fun changeIcon(a: String, b: String): Int {
        if (a.isEmpty() || b.isEmpty()) return R.drawable.ic_stay
        return when {
            // The equality test compares strings. For example, "60" against "60.0" fails it, 60f <
            // 60f is false, and the downward branch is taken. A non-empty value that is not
            // numeric makes toFloat throw.
            a == b -> R.drawable.ic_stay
            a.toFloat() < b.toFloat() -> when (this.goalType) {
                WeightGoal.GainWeight -> R.drawable.ic_upward_green
                else -> R.drawable.ic_upward_red
            }
            else -> when (goalType) {
                WeightGoal.GainWeight -> R.drawable.ic_downward_red
                else -> R.drawable.ic_downward_green
            }
        }
    }

    /**
     * Returns the absolute difference to one decimal, rounded half up, with no sign; the icon
     * carries the direction. For example, "70.25" and "70.1" give 0.15, which rounds to "0.2".
     */
    private fun diffText(a: String, b: String): String {
        if (a.isEmpty() || b.isEmpty()) return ""
        return when {
            // Equal strings return "0.0" directly. Equal numbers written differently, such as "60"
            // and "60.0", reach the else branch and also give "0.0".
            a == b -> "0.0"
            a.toDouble() < b.toDouble() -> BigDecimal.valueOf(b.toDouble()).subtract(BigDecimal.valueOf(a.toDouble())).setScale(
                1, RoundingMode.HALF_UP
            ).toString()
            else -> BigDecimal.valueOf(a.toDouble()).subtract(BigDecimal.valueOf(b.toDouble())).setScale(1, RoundingMode.HALF_UP).toString()
        }
    }

    @ColorRes
    private fun changeColor(a: String, b: String): Int {
        if (a.isEmpty() || b.isEmpty()) return R.color.gray2
        return when {
            a == b -> R.color.gray2
            a.toFloat() < b.toFloat() -> when (this.goalType) {
                WeightGoal.GainWeight -> R.color.green
                else -> R.color.error_red
            }
            else -> when (this.goalType) {
                WeightGoal.GainWeight -> R.color.error_red
                else -> R.color.green
            }
        }
    }
}
