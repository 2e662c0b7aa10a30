/*
 * Keeps the single date a user enters for a pregnancy or a baby birth, together with which kind of
 * date it is. Setting pregnancyType resets dateMode to match it, and toggleDateMode swaps between
 * the two pregnancy date kinds. setDate clears every stored date, then stores the new one in the
 * slot that dateMode picks, so dateMode must be set before setDate.
 */
package planner.state

import app.pregnancy.BabyBirth
import app.pregnancy.DueDateSource
import app.pregnancy.PregnancyDates
import app.pregnancy2.PregnancyMode
import app.units.FloatSpacing

class DueDateForm {
    private val dates: PregnancyDates = PregnancyDates(null, null, null, null, null, null)
    private val babyDates: BabyBirth = BabyBirth(null)
    var pregnancyType: PregnancyMode = PregnancyMode.Pregnant
        set(value) {
            // Pregnant always returns to ExpectedBirthday, dropping a LastMenstruation choice; any
            // other mode selects BabyBirthday.
            field = value
            if (field == PregnancyMode.Pregnant)
                dateMode = DueDateSource.ExpectedBirthday
            else dateMode = DueDateSource.BabyBirthday
        }

    var dateMode: DueDateSource = DueDateSource.ExpectedBirthday
    var selection: FloatSpacing? = null

    fun getBabyBirthday(): String? = babyDates.babyBirthday

    fun getExpectedBirthday(): String? = dates.expectedBirthday

    fun getLastMenstruation(): String? = dates.lastMenstruation

    fun getDueDate(): String? = dates.plannedBirthday

    fun setDate(date: String) {
        // Clearing all four stops a date from an earlier mode from surviving; plannedBirthday is
        // never refilled here, so getDueDate returns null after any call.
        dates.plannedBirthday = null
        dates.lastMenstruation = null
        dates.expectedBirthday = null
        babyDates.babyBirthday = null
        // Any other DueDateSource stores nothing, which leaves every date null.
        when (dateMode) {
            DueDateSource.ExpectedBirthday -> dates.expectedBirthday = date
            DueDateSource.LastMenstruation -> dates.lastMenstruation = date
            DueDateSource.BabyBirthday -> babyDates.babyBirthday = date
            else -> {}
        }
    }

    /**
     * Swaps only the two pregnancy modes; BabyBirthday and any other mode are left unchanged.
     */
    fun toggleDateMode() {
        when (dateMode) {
            DueDateSource.ExpectedBirthday -> dateMode = DueDateSource.LastMenstruation
            DueDateSource.LastMenstruation -> dateMode = DueDateSource.ExpectedBirthday
            else -> {}
        }
    }
}
