package app.bodyshape

/**
 * # BODY COMPOSITION MONITOR
 */
class BodyCompositionMonitor(var values: List<Value>) {

  /**
   * One shared instance is returned on every call. Values inside it have mutable value, and values
   * is a var, so a change made by one caller is seen by all.
   */
  companion object {
    // Sample values, one per metric, sorted by metric type
    private val DEFAULT = BodyCompositionMonitor(listOf(
      Value(BodyMetricType.BMI, "20.0"),
      Value(BodyMetricType.MUSCLE_MASS, "40.0"),
      Value(BodyMetricType.METABOLISM, "1500"),
      Value(BodyMetricType.LEAN_BODY_MASS, "50.0"),
      Value(BodyMetricType.SUBCUTANEOUS_FAT_RATE, "20"),
      Value(BodyMetricType.VISCERAL_FAT_LEVEL, "5"),
      Value(BodyMetricType.BODY_WATER_RATE, "60"),
      Value(BodyMetricType.BONE_MASS, "2.0"),
      Value(BodyMetricType.SKELETAL_MUSCLE_RATE, "40"),
      Value(BodyMetricType.PROTEIN_RATE, "20"),
      Value(BodyMetricType.METABOLIC_AGE, "30")
    ).sortedWith { o1: Value, o2: Value ->
      compareValues(o1.type.index, o2.type.index)
    })

    val default: BodyCompositionMonitor
      get() = DEFAULT
  }

  /**
   * value may be null. Equality uses both type and value.
   */
  class Value(val type: BodyMetricType, var value: String?) {

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Value) return false
      if (type != other.type) return false
      return value == other.value
    }

    override fun hashCode(): Int {
      var result = type.hashCode()
      result = 31 * result + (value?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "Value(type=$type, value=$value)"
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is BodyCompositionMonitor) return false
    // A list comparison, so the same metrics in a different order are not equal.
    return values == other.values
  }

  override fun hashCode(): Int {
    return values.hashCode()
  }

  override fun toString(): String {
    return "BodyCompositionMonitor(values=$values)"
  }
}
