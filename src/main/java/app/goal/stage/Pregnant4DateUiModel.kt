/*
 * Maps a DueDateSource to the icon, title, switch button, label and date visibility for the
 * pregnancy date screen; every value is fixed once at construction.
 */
package app.goal.stage

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.pregnancy.DueDateSource
import jp.co.symetec.teltaria.R

data class Pregnant4DateUiModel(private val dateType: DueDateSource) {
    @DrawableRes
    val iconRes: Int = when (dateType) {
        DueDateSource.LastMenstruation -> R.drawable.ic_pregnant_last_menstruation
        else -> R.drawable.ic_pregnant_expected_birthday
    }

    @StringRes
    val titleRes: Int = when (dateType) {
        DueDateSource.ExpectedBirthday -> R.string.txtPregnant4ExpectedBirthday
        DueDateSource.LastMenstruation -> R.string.txtPregnant4LastMenstruation
        else -> R.string.txtPregnant4BabyBirthday
    }

    @StringRes
    val buttonRes: Int? = when (dateType) {
        DueDateSource.ExpectedBirthday -> R.string.btnPregnant4LastMenstruation
        DueDateSource.LastMenstruation -> R.string.btnPregnant4ExpectedBirthday
        else -> null
    }

    @StringRes
    val labelRes: Int = when (dateType) {
        DueDateSource.ExpectedBirthday -> R.string.pregnantExpectedBirthday
        DueDateSource.LastMenstruation -> R.string.pregnantLastMenstruation
        else -> R.string.pregnantBabyBirthday
    }

    /**
     * False only for BabyBirthday, so every other source shows a date.
     */
    val showDate: Boolean = dateType != DueDateSource.BabyBirthday
}
