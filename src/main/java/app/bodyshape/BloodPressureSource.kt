/*
 * Maps each blood pressure source to the string code it carries.
 */
package app.bodyshape

enum class BloodPressureSource(val value: String) {
  Manual("0"),
  AppleHealthcare("1"),
  IxdadexConnect("2"),
  HealthConnect("3")
}
