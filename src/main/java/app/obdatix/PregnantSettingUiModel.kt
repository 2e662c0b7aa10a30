/*
 * Turns a PregnancyProfile into display strings for the pregnancy settings screen, formatting each
 * date with DateFormatter and using an empty string when the source date is missing. Equality and
 * hashCode use only the profile, so models built from equal profiles compare equal.
 */
package app.obdatix

import app.pregnancy.PregnancyProfile
import app.pregnancy2.PregnancyMode
import date.DateFormatter

class PregnantSettingUiModel(private val profile: PregnancyProfile) {
    val weightText: String = "${profile.initWeight}kg"

    /**
     * With no due date the note is empty; when a last menstruation date is also present, a second
     * line naming that date follows the formatted due date.
     */
    val noteText = if (profile.pregnancy.expectedBirthday.isNullOrEmpty()) {
        ""
    } else if (profile.pregnancy.lastMenstruation.isNullOrEmpty()) {
        DateFormatter.toDisplayDate(profile.pregnancy.expectedBirthday)
    } else {
        "${DateFormatter.toDisplayDate(profile.pregnancy.expectedBirthday)}\n※この予定日は最終生理開始日${DateFormatter.toDisplayDate(profile.pregnancy.lastMenstruation)}から計算されています"
    }

    val dueDate = if (profile.pregnancy.plannedBirthday.isNullOrEmpty()) {
        ""
    } else {
        DateFormatter.toDisplayDate(profile.pregnancy.plannedBirthday)
    }

    val subtitle = if (profile.lactation.babyBirthday.isNullOrEmpty()) {
        ""
    } else {
        DateFormatter.toDisplayDate(profile.lactation.babyBirthday)
    }

    val isPregnant = profile.mode == PregnancyMode.Pregnant
    val isNotPregnant = !isPregnant
    val hasDueDate = dueDate?.isNotEmpty() == true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PregnantSettingUiModel) return false

        if (profile != other.profile) return false

        return true
    }

    override fun hashCode() = profile.hashCode()

    override fun toString(): String {
        return "PregnantSettingUiModel(profile=$profile)"
    }
}
