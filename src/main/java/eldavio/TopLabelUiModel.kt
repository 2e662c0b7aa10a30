/*
 * Picks the label atop a course card: its text by position and first use, and its background by
 * course type and selection.
 */
package eldavio

import advice.CourseAdvice
import androidx.annotation.StringRes
import jp.co.symetec.teltaria.R

data class TopLabelUiModel(
    // コース
    private val course: CourseAdvice,
    // 表示させる場所
    private val position: Int,
    // 選択中のポジション
    var selectedPosition: Int,
    // 初回利用かどうか
    private val isFirstUseCase: Boolean
) {
    /** 背景リソースID */
    val backgroundRes: Int
        get() = when {
            course is CourseAdvice.BasicCourse -> {
                R.drawable.bg_course_label_bg_fancl
            }
            // Only non-basic courses reach this branch; cyan marks the selected card.
            selectedPosition == position -> {
                R.drawable.bg_course_label_bg_cyan
            }
            else -> {
                R.drawable.bg_course_label_bg_gray
            }
        }

    /** テキストリソースID */
    @StringRes
    val textRes: Int = when {
        // This is computed once. Position 0 on first use gives txtPlan9_3, position 0 otherwise
        // gives txtPlan9_5, and any other position gives txtPlan9_4.
        position != 0 -> R.string.txtPlan9_4
        isFirstUseCase -> R.string.txtPlan9_3
        else -> R.string.txtPlan9_5
    }
}
