/*
 * Lists four date kinds matching fields in PregnancyDates and BabyBirth.
 */
package app.pregnancy

enum class DueDateSource {
    ExpectedBirthday,

    PlannedBirthday,

    LastMenstruation,

    BabyBirthday,
}
