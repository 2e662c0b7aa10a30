/*
 * Course setting kinds, each with a fixed integer value from 0 to 2.
 */
package advice

enum class CourseSettingType(val value: Int) {
    GoalSetting(0),
    PlanSetting(1),
    CourseChange(2);

    companion object
}
