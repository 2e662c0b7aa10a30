/*
 * Flattens a body composition monitor into eleven named nullable strings, one per metric. The
 * secondary constructor does the lookup, and equality, hashing and the text form then work field
 * by field. Values are kept as text and never parsed, so "20" and "20.0" count as different.
 */
package app.bodyshape

/**
 * # BODY COMPOSITION MONITOR
 * One value per metric; a metric missing from the monitor is null.
 */
class BodyCompositionParams(
  val bmi: String?,
  val metabolism: String?,
  val leanBodyMass: String?,
  val visceralFatLevel: String?,
  val bodyWaterRate: String?,
  val skeletalMuscleRate: String?,
  val muscleMass: String?,
  val boneMass: String?,
  val proteinRate: String?,
  val metabolicAge: String?,
  val subcutaneousFatRate: String?
) {

  /**
   * Looks up each field with firstOrNull on the metric type. A missing metric gives null, a
   * repeated metric keeps only its first entry, and a reading that is present with a null value
   * also gives null. For example, values [BMI "20.0", BMI "21.0"] yield bmi = "20.0" and leave the
   * other ten fields null. Each lookup scans the whole list again.
   */
  constructor(bodyCompositionMonitor: BodyCompositionMonitor) : this(
    bodyCompositionMonitor.values.firstOrNull { it.type == BodyMetricType.BMI }?.value,
    bodyCompositionMonitor.values.firstOrNull { it.type == BodyMetricType.METABOLISM }?.value,
    bodyCompositionMonitor.values.firstOrNull { it.type == BodyMetricType.LEAN_BODY_MASS }?.value,
    bodyCompositionMonitor.values.firstOrNull { it.type == BodyMetricType.VISCERAL_FAT_LEVEL }?.value,
    bodyCompositionMonitor.values.firstOrNull { it.type == BodyMetricType.BODY_WATER_RATE }?.value,
    bodyCompositionMonitor.values.firstOrNull { it.type == BodyMetricType.SKELETAL_MUSCLE_RATE }?.value,
    bodyCompositionMonitor.values.firstOrNull { it.type == BodyMetricType.MUSCLE_MASS }?.value,
    bodyCompositionMonitor.values.firstOrNull { it.type == BodyMetricType.BONE_MASS }?.value,
    bodyCompositionMonitor.values.firstOrNull { it.type == BodyMetricType.PROTEIN_RATE }?.value,
    bodyCompositionMonitor.values.firstOrNull { it.type == BodyMetricType.METABOLIC_AGE }?.value,
    bodyCompositionMonitor.values.firstOrNull { it.type == BodyMetricType.SUBCUTANEOUS_FAT_RATE }?.value
  )

  /**
   * Two params are equal only when all eleven strings match, with nulls matching nulls. The order
   * of the source monitor's list plays no part.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is BodyCompositionParams) return false
    if (bmi != other.bmi) return false
    if (metabolism != other.metabolism) return false
    if (leanBodyMass != other.leanBodyMass) return false
    if (visceralFatLevel != other.visceralFatLevel) return false
    if (bodyWaterRate != other.bodyWaterRate) return false
    if (skeletalMuscleRate != other.skeletalMuscleRate) return false
    if (muscleMass != other.muscleMass) return false
    if (boneMass != other.boneMass) return false
    if (proteinRate != other.proteinRate) return false
    if (metabolicAge != other.metabolicAge) return false
    return subcutaneousFatRate == other.subcutaneousFatRate
  }

  /**
   * Folds the eleven fields in declaration order with the multiply-by-31 step and counts a null
   * field as 0, so equal params get equal hashes.
   */
  override fun hashCode(): Int {
    var result = bmi?.hashCode() ?: 0
    result = 31 * result + (metabolism?.hashCode() ?: 0)
    result = 31 * result + (leanBodyMass?.hashCode() ?: 0)
    result = 31 * result + (visceralFatLevel?.hashCode() ?: 0)
    result = 31 * result + (bodyWaterRate?.hashCode() ?: 0)
    result = 31 * result + (skeletalMuscleRate?.hashCode() ?: 0)
    result = 31 * result + (muscleMass?.hashCode() ?: 0)
    result = 31 * result + (boneMass?.hashCode() ?: 0)
    result = 31 * result + (proteinRate?.hashCode() ?: 0)
    result = 31 * result + (metabolicAge?.hashCode() ?: 0)
    result = 31 * result + (subcutaneousFatRate?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "AddBodyCompositionMonitorParams(bmi=$bmi, metabolism=$metabolism, leanBodyMass=$leanBodyMass, visceralFatLevel=$visceralFatLevel, bodyWaterRate=$bodyWaterRate, skeletalMuscleRate=$skeletalMuscleRate, muscleMass=$muscleMass, boneMass=$boneMass, proteinRate=$proteinRate, metabolicAge=$metabolicAge, subcutaneousFatRate=$subcutaneousFatRate)"
  }
}
