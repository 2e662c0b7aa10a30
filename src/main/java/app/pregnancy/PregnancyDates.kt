/*
 * Holds nullable pregnancy date strings; the first three are mutable, the rest read-only.
 */
package app.pregnancy

class PregnancyDates(
    var lastMenstruation: String?,
    var expectedBirthday: String?,
    var plannedBirthday: String?,
    val expectedBirthdayForLeftDays: String?,
    val expectedBirthdayForStage: String?,
    val leftDays: String?,
)
