/*
 * Holds one day's body entries as raw strings and offers typed views of them. Weight and fat parse
 * into decimal types, four coded fields map to enums, and two flags tell whether weight and fat
 * hold positive numbers.
 */
package app.dailyrecord

import app.measure.DecimalAmount
import app.measure.DecimalValue
import app.measure.PhaseState
import app.measure.QualityLevel
import app.measure.StatusCode
import app.measure.TimingState

data class BodyData(
	var doBody: String? = null,
	var weight: String? = null,
	var fat: String? = null,
	val gthrough: String? = null,
	val wtrouble: String? = null,
	val morningSickness: String? = null,
	val condition: String? = null,
) {
	/**
	 * Both getters use !!, so they throw when the field is null; hasWeight and hasFat are the
	 * null-safe tests.
	 */
	val weightValue: DecimalAmount get() = DecimalAmount(weight!!)
	val fatValue: DecimalValue get() = DecimalValue(fat!!)

	val gthroughStatus get() = StatusCode.fromCode(gthrough)
	val wtroubleValue get() = TimingState.fromCode(wtrouble)
	val morningSicknessValue get() = PhaseState.fromCode(morningSickness)
	val conditionValue get() = QualityLevel.fromCode(condition)

	/**
	 * For example "0", "-2", "abc" and null all give false, while "61.5" gives true.
	 */
	val hasWeight get() = !weight.isNotPositive()
	val hasFat get() = !fat.isNotPositive()

	// Anything that does not parse to a number greater than zero (including NaN) counts as not positive.
	private fun String?.isNotPositive(): Boolean {
		return (this == null || !((toFloatOrNull() ?: 0.0f) > 0.0f))
	}
}
