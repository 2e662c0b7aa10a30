/*
 * Holds an initial set of five body measurements and a dated list of later ones. DatedMeasurement
 * reuses Measurement's fields and adds only the date.
 */
package app.measurement

import app.diet.WeightGoal

class MeasurementSet(
  var calcTime: String,
  val measurement: WeightGoal?,
  var initial: Measurement,
  var datas: List<DatedMeasurement>
) {

  open class Measurement(
    var bust: String,
    var waist: String,
    var hips: String,
    var upperArm: String,
    var calf: String
  )

  class DatedMeasurement(
    var date: String,
    bust: String,
    waist: String,
    hips: String,
    upperArm: String,
    calf: String
  ) : Measurement(bust, waist, hips, upperArm, calf)

}
