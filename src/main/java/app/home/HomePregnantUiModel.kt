/*
 * Derives every display value of the home pregnancy and lactation card from one DailyRecord, and
 * computes them all once when the object is built. The stage picks the backgrounds, images, text
 * colours and month label. The mode picks the title, the three info values, their units and the
 * status text. Missing data falls back to 0 resources, empty strings, or "-" through orDash.
 */
package app.home

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import app.dailyrecord.DailyRecord
import app.pregnancy.Stage
import app.pregnancy2.PregnancyMode
import app.toggle.ToggleState

import jp.co.symetec.teltaria.R

data class HomePregnantUiModel(val dailyRecord: DailyRecord) {
    // Drops the first character of values containing "-"; null or empty becomes "-"
    private fun String?.orDash(): String = when {
        this != null && contains("-") && 1 < length -> substring(1)
        else -> orEmpty().ifEmpty { "-" }
    }

    /**
     * This field must stay above the vals below. Property initializers run in declaration order,
     * and the mode, stage, pregnancy and lactation getters read this field while those vals are
     * being set.
     */
    private val pregnancyInfo: DailyRecord.PregnancyLactation? = dailyRecord.pregnancyLactation
    private val mode: PregnancyMode? get() = pregnancyInfo?.mode
    private val stage: Stage? get() = pregnancyInfo?.stage

    private val pregnancy: DailyRecord.PregnancyLactation.Pregnancy? get() = pregnancyInfo?.pregnancy
    private val lactation: DailyRecord.PregnancyLactation.Lactation? get() = pregnancyInfo?.lactation

    /**
     * True only when the feature toggle for the pregnancy and lactation link is exactly Enable.
     */
    val isEnabled: Boolean = dailyRecord.dailyRecordFeatureToggle.isVisiblePregnancyLactationLink == ToggleState.Enable

    /**
     * True when enableBirthReport is true on the pregnancy data, even while the mode is still
     * Pregnant, or when the mode is already Lactation. A null pregnancy counts as false here.
     */
    val showLactation: Boolean = pregnancy?.enableBirthReport == true || mode == PregnancyMode.Lactation

    @DrawableRes
    val reportBackgroundRes: Int = when (stage) {
        Stage.PregnantEarly -> R.drawable.pregnant_early_background_report
        Stage.PregnantMid -> R.drawable.pregnant_mid_background_report
        Stage.PregnantLate -> R.drawable.pregnant_late_background_report
        Stage.Lactation -> R.drawable.lactation_background_report
        else -> 0
    }

    @StringRes
    val titleRes: Int = when (mode) {
        PregnancyMode.Pregnant -> R.string.reportBirthday
        PregnancyMode.Lactation -> R.string.reportLactationEnd
        else -> 0
    }

    @DrawableRes
    val reportImageRes: Int = when (mode) {
        PregnancyMode.Pregnant -> R.drawable.pregnant_report
        PregnancyMode.Lactation -> R.drawable.lactation_report
        else -> 0
    }

    @DrawableRes
    val backgroundRes: Int = when (stage) {
        Stage.PregnantEarly -> R.drawable.pregnant_early_background
        Stage.PregnantMid -> R.drawable.pregnant_mid_background
        Stage.PregnantLate -> R.drawable.pregnant_late_background
        Stage.Lactation -> R.drawable.lactation_background
        else -> 0
    }

    @DrawableRes
    val imageRes: Int = when (stage) {
        Stage.PregnantEarly -> R.drawable.pregnant_early
        Stage.PregnantMid -> R.drawable.pregnant_mid
        Stage.PregnantLate -> R.drawable.pregnant_late
        Stage.Lactation -> R.drawable.lactation
        else -> 0
    }

    val label: String = when (stage) {
        // With months "5" this gives 妊娠5ヵ月（初期）, and a null month shows as 妊娠-ヵ月.
        Stage.PregnantEarly -> """妊娠${pregnancy?.months.orDash()}ヵ月（初期）"""
        Stage.PregnantMid -> """妊娠${pregnancy?.months.orDash()}ヵ月（中期）"""
        Stage.PregnantLate -> """妊娠${pregnancy?.months.orDash()}ヵ月（後期）"""
        Stage.Lactation -> "授乳期"
        else -> ""
    }

    @ColorRes
    val textColorRes: Int = when (stage) {
        Stage.PregnantEarly -> R.color.pregnant_early_text
        Stage.PregnantMid -> R.color.pregnant_mid_text
        Stage.PregnantLate -> R.color.pregnant_late_text
        Stage.Lactation -> R.color.lactation_text
        else -> 0
    }

    /**
     * When pregnant, the three info values are weeks, days and days left. In lactation they are
     * the baby's years, months and days. Any other mode, null included, gives "".
     */
    val firstInfo: String = when (mode) {
        PregnancyMode.Pregnant -> pregnancy?.weeks.orDash()
        PregnancyMode.Lactation -> lactation?.babyYears.orDash()
        else -> ""
    }

    val secondInfo: String = when (mode) {
        PregnancyMode.Pregnant -> pregnancy?.days.orDash()
        PregnancyMode.Lactation -> lactation?.babyMonths.orDash()
        else -> ""
    }

    val thirdInfo: String = when (mode) {
        PregnancyMode.Pregnant -> pregnancy?.leftDays.orDash()
        PregnancyMode.Lactation -> lactation?.babyDays.orDash()
        else -> ""
    }

    @ColorRes
    val darkColorRes: Int = when (stage) {
        Stage.PregnantEarly -> R.color.pregnant_early_dark
        Stage.PregnantMid -> R.color.pregnant_mid_dark
        Stage.PregnantLate -> R.color.pregnant_late_dark
        Stage.Lactation -> R.color.lactation_dark
        else -> 0
    }

    @StringRes
    val statusRes: Int = when (mode == PregnancyMode.Pregnant) {
        true -> {
            when {
                pregnancy?.leftDays?.contains("-") == true -> R.string.afterExpectedBirthday
                pregnancy?.leftDays != "" -> R.string.untilExpectedBirthday
                else -> R.string.afterExpectedBirthday
            }
        }

        false -> R.string.afterBirth
    }

    /**
     * Pregnant uses the smaller 11f size, and lactation or a null mode uses 14f.
     */
    val textSize: Float = if (mode == PregnancyMode.Pregnant) 11f else 14f

    @StringRes
    val unitRes: Int = if (mode == PregnancyMode.Pregnant) R.string.week else R.string.strUnitAge

    @StringRes
    val unitLabelRes: Int = if (mode == PregnancyMode.Pregnant) R.string.dayPassed else R.string.months
}
