package app.measurement

class PregnancyWeightGuide(
  val initWeight: String,
  val appropriateWeightList: List<WeightRange>
) {

  /**
   * Limits stay as text, one range for each WeekPeriod.
   */
  class WeightRange(val weeksOfPregnancy: WeekPeriod,
    val upperWeightLimit: String,
    val lowerWeightLimit: String) {
  }

  class WeekPeriod(
    val weekNumber: Int,
    val startDate: String,
    val endDate: String
  ) {
  }
}
