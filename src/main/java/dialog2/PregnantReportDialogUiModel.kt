/*
 * Maps a Stage and a calorie goal string to the resources and flags that PregnantReportDialog
 * applies to its views, all fixed at construction. PregnantMid and PregnantLate get their own
 * background, title and tint, and every other stage falls to the lactation resources.
 */
package dialog2

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.pregnancy.Stage
import jp.co.symetec.teltaria.R

data class PregnantReportDialogUiModel(
    private val stage: Stage,
    private val caloryToTakeGoal: String?,
) {
    /**
     * Two opposite pairs: the pregnant confetti and the stage image show exactly when isPregnant()
     * is true, and the lactation confetti and miku show exactly when it is false.
     */
    val isPregnantVisible: Boolean = stage.isPregnant()
    val isLactationVisible: Boolean = !stage.isPregnant()
    val isMikuVisible: Boolean = !stage.isPregnant()
    val isStageVisible: Boolean = stage.isPregnant()

    @DrawableRes
    val backgroundRes: Int = when (stage) {
        Stage.PregnantMid -> R.drawable.pregnant_report_background_mid
        Stage.PregnantLate -> R.drawable.pregnant_report_background_late
        else -> R.drawable.pregnant_report_background_lactation
    }

    @DrawableRes
    val reportImageRes: Int = when (stage) {
        Stage.PregnantMid -> R.drawable.pregnant_report_mid
        else -> R.drawable.pregnant_report_late
    }

    @DrawableRes
    val titleImageRes: Int = when (stage) {
        Stage.PregnantMid -> R.drawable.pregnant_report_title_mid
        Stage.PregnantLate -> R.drawable.pregnant_report_title_late
        else -> R.drawable.pregnant_report_title_lactation
    }

    @ColorRes
    val tintColorRes: Int = when (stage) {
        Stage.PregnantMid -> R.color.pregnant_mid_report
        Stage.PregnantLate -> R.color.pregnant_late_report
        else -> R.color.lactation_report
    }

    @ColorRes
    val textColorRes: Int = if (stage.isPregnant()) R.color.black1 else R.color.textWhite

    fun getMessage(context: Context): String =
            String.format(context.getString(R.string.pregnantReportMessage), caloryToTakeGoal)
}
