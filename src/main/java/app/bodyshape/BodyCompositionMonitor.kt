/*
 * Holds a list of body metric readings, each pairing a metric type with a nullable string value,
 * and offers a shared sample list. Equality and hashing follow the list's order, so the same
 * readings in a different order compare unequal.
 */
package app.bodyshape

/**
 * # BODY COMPOSITION MONITOR
 */
class BodyCompositionMonitor(var values: List<MonitorValue>) {

  /**
   * DEFAULT is built once, and its list is sorted ascending by type.index, so its order does not
   * depend on the order the entries are written in.
   */
  companion object {
    // Sample values, one per metric, sorted by metric type
    private val DEFAULT = BodyCompositionMonitor(listOf(
      MonitorValue(BodyMetricType.BMI, "20.0"),
      MonitorValue(BodyMetricType.MUSCLE_MASS, "40.0"),
      MonitorValue(BodyMetricType.METABOLISM, "1500"),
      MonitorValue(BodyMetricType.LEAN_BODY_MASS, "50.0"),
      MonitorValue(BodyMetricType.SUBCUTANEOUS_FAT_RATE, "20"),
      MonitorValue(BodyMetricType.VISCERAL_FAT_LEVEL, "5"),
      MonitorValue(BodyMetricType.BODY_WATER_RATE, "60"),
      MonitorValue(BodyMetricType.BONE_MASS, "2.0"),
      MonitorValue(BodyMetricType.SKELETAL_MUSCLE_RATE, "40"),
      MonitorValue(BodyMetricType.PROTEIN_RATE, "20"),
      MonitorValue(BodyMetricType.METABOLIC_AGE, "30")
    ).sortedWith { o1: MonitorValue, o2: MonitorValue ->
      compareValues(o1.type.index, o2.type.index)
    })

    /**
     * Returns the same DEFAULT instance on every call. Because values and each reading's value are
     * var, a change made through one caller is seen by every later caller.
     */
    val default: BodyCompositionMonitor
      get() = DEFAULT
  }

  /**
   * Equality needs both the type and the value text to match, and a null value matches only
   * another null.
   */
  class MonitorValue(val type: BodyMetricType, var value: String?) {

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is MonitorValue) return false
      if (type != other.type) return false
      return value == other.value
    }

    override fun hashCode(): Int {
      var result = type.hashCode()
      result = 31 * result + (value?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "MonitorValue(type=$type, value=$value)"
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is BodyCompositionMonitor) return false
    return values == other.values
  }

  override fun hashCode(): Int {
    return values.hashCode()
  }

  override fun toString(): String {
    return "BodyCompositionMonitor(values=$values)"
  }
}
