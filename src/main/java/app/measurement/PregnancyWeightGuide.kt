/*
 * Holds a starting weight and, for each week period, upper and lower weight limits as strings.
 */
package app.measurement

class PregnancyWeightGuide(
  val initWeight: String,
  val appropriateWeights: List<WeightRange>
) {

  class WeightRange(val period: WeekPeriod,
    val upperLimit: String,
    val lowerLimit: String) {
  }

  class WeekPeriod(
    val weekNumber: Int,
    val startDate: String,
    val endDate: String
  ) {
  }
}
