/*
 * Read-only render helpers for the body-measure screen, computed from one BodyInfoUiState. Each of
 * the five rows (bust, waist, hips, upper arm, calf) gets an icon, a title, a hint resource, a
 * value text and a pair of visibility flags. The flags always point to exactly one of the hint or
 * the value.
 */
package bodyinfo

import app.bodyshape.BodyMeasurement

/**
 * What the body-measure screen shows: the measurement being edited (null before the first load)
 * and whether its values came from Health Connect.
 */
data class BodyInfoUiState(
    val bodyMeasurement: BodyMeasurement?,
    val isHealthConnectEnabledData: Boolean,
)

// Render members of the body-measure screen: a row shows its value once one is set, else its hint.
// Rows are unlocked once the measurement has loaded.
fun BodyInfoUiState.hasValue(): Boolean = bodyMeasurement != null

/**
 * Primary colour once a measurement has loaded, gray while it is null.
 */
fun BodyInfoUiState.transitionColorRes(): Int =
    if (hasValue()) jp.co.symetec.teltaria.R.color.colorPrimary else jp.co.symetec.teltaria.R.color.gray

/**
 * Appends the unit to a present value: "72.5" becomes "72.5 cm", while null becomes an empty
 * string.
 */
private fun BodyInfoUiState.valueText(value: String?): String = value?.let { "$it cm" }.orEmpty()

fun BodyInfoUiState.bustIconRes(): Int = jp.co.symetec.teltaria.R.drawable.ic_bust
fun BodyInfoUiState.bustTitle(): Int = jp.co.symetec.teltaria.R.string.name_bust
/**
 * Every row uses this same hint resource.
 */
fun BodyInfoUiState.bustHint(): Int = jp.co.symetec.teltaria.R.string.body_measure_hint
fun BodyInfoUiState.bustValue(): String = valueText(bodyMeasurement?.bust)
/**
 * True while the measurement is null or the bust text is null or empty; for example, an empty bust
 * string shows the hint, and "80" shows "80 cm" instead.
 */
fun BodyInfoUiState.isBustHintVisible(): Boolean = bodyMeasurement?.bust.isNullOrEmpty()
fun BodyInfoUiState.isBustValueVisible(): Boolean = !isBustHintVisible()

fun BodyInfoUiState.waistIconRes(): Int = jp.co.symetec.teltaria.R.drawable.ic_waist
fun BodyInfoUiState.waistTitle(): Int = jp.co.symetec.teltaria.R.string.name_waist
fun BodyInfoUiState.waistHint(): Int = jp.co.symetec.teltaria.R.string.body_measure_hint
fun BodyInfoUiState.waistValue(): String = valueText(bodyMeasurement?.waist)
fun BodyInfoUiState.isWaistHintVisible(): Boolean = bodyMeasurement?.waist.isNullOrEmpty()
fun BodyInfoUiState.isWaistValueVisible(): Boolean = !isWaistHintVisible()

fun BodyInfoUiState.hipsIconRes(): Int = jp.co.symetec.teltaria.R.drawable.ic_hips
fun BodyInfoUiState.hipsTitle(): Int = jp.co.symetec.teltaria.R.string.name_hips
fun BodyInfoUiState.hipsHint(): Int = jp.co.symetec.teltaria.R.string.body_measure_hint
fun BodyInfoUiState.hipsValue(): String = valueText(bodyMeasurement?.hips)
fun BodyInfoUiState.isHipsHintVisible(): Boolean = bodyMeasurement?.hips.isNullOrEmpty()
fun BodyInfoUiState.isHipsValueVisible(): Boolean = !isHipsHintVisible()

fun BodyInfoUiState.upperArmIconRes(): Int = jp.co.symetec.teltaria.R.drawable.ic_arm
fun BodyInfoUiState.upperArmTitle(): Int = jp.co.symetec.teltaria.R.string.name_upper_arm
fun BodyInfoUiState.upperArmHint(): Int = jp.co.symetec.teltaria.R.string.body_measure_hint
fun BodyInfoUiState.upperArmValue(): String = valueText(bodyMeasurement?.upperArm)
fun BodyInfoUiState.isUpperArmHintVisible(): Boolean = bodyMeasurement?.upperArm.isNullOrEmpty()
fun BodyInfoUiState.isUpperArmValueVisible(): Boolean = !isUpperArmHintVisible()

fun BodyInfoUiState.calfIconRes(): Int = jp.co.symetec.teltaria.R.drawable.ic_calf
fun BodyInfoUiState.calfTitle(): Int = jp.co.symetec.teltaria.R.string.name_calf
fun BodyInfoUiState.calfHint(): Int = jp.co.symetec.teltaria.R.string.body_measure_hint
/**
 * As with the other rows, a calf value is formatted by valueText and shown only when the hint is
 * hidden.
 */
fun BodyInfoUiState.calfValue(): String = valueText(bodyMeasurement?.calf)
fun BodyInfoUiState.isCalfHintVisible(): Boolean = bodyMeasurement?.calf.isNullOrEmpty()
fun BodyInfoUiState.isCalfValueVisible(): Boolean = !isCalfHintVisible()
