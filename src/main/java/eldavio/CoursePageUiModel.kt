/*
 * Builds everything one course card page shows from a course card, its index and the first-use
 * flag. Most values are fixed at construction. Only the card frame and the top label background
 * depend on the selected position. updateSelectedPosition changes that position on both this model
 * and its TopLabelUiModel. The label, name and button sub-models all get the same course, so each
 * of them gives the basic course its own color.
 */
package eldavio

import advice.CourseAdvice
import advice.CourseSection
import advice.CourseTag
import androidx.annotation.DrawableRes
import androidx.core.text.HtmlCompat
import jp.co.symetec.teltaria.R

data class CoursePageUiModel(
    /** コース情報 */
    private val courseData: CourseSection.CourseCard,
    /** コースの位置 */
    private val position: Int,
    // 初回利用かどうか
    private val isFirstUseCase: Boolean
) {

    /**
     * コース
     */
    val course: CourseAdvice = courseData.toCourse()

    /**
     * 選択されているポジション
     */
    private var selectedPosition: Int = 0

    /**
     * コース上部のラベルデータ
     */
    val topLabelModel: TopLabelUiModel =
        TopLabelUiModel(course, position, selectedPosition, isFirstUseCase)

    /**
     * 背景リソースID
     */
    val backgroundRes: Int
        get() = if (course is CourseAdvice.BasicCourse) {
            // The basic course keeps its own frame whatever is selected. For example, a card at
            // position 2 gets cyan when selectedPosition is 2 and gray when it is 0.
            R.drawable.bg_big_card_border_frame_fancl_color
        } else if (selectedPosition == position) {
            R.drawable.bg_big_card_border_frame_cyan
        } else {
            R.drawable.bg_big_card_border_frame_gray
        }

    /**
     * タイアップ・人気アイコンのリソースID
     */
    @DrawableRes
    val tieUpIconRes: Int = when (course.tieUpType) {
        // None maps to 0, meaning no icon. Because this is computed once, it never changes after
        // construction.
        CourseTag.None -> 0
        CourseTag.TieUp -> R.drawable.ic_tieup
        CourseTag.Popular -> R.drawable.ic_popular
    }

    /**
     * コースアイコンリソースID
     */
    @DrawableRes
    val ratingIconRes: Int = course.iconRes ?: 0

    /**
     * サブタイトルアイコンのリソースID.
     */
    @DrawableRes
    val recommendIconRes: Int = course.secondaryIconRes ?: 0

    /**
     * サブタイトルアイコンを表示するかどうか.
     */
    val isRecommended: Boolean = recommendIconRes != 0

    /**
     * コース名表示用のコース名データ.
     */
    val nameModel: CourseNameUiModel =
        CourseNameUiModel(course, courseData.name)

    /**
     * 解説文.
     */
    val description = HtmlCompat.fromHtml(
        courseData.desc,
        HtmlCompat.FROM_HTML_MODE_LEGACY
    )

    /**
     * おすすめ文
     */
    val recommendText: String =
        if (course is CourseAdvice.BasicCourse) {
            ""
        } else {
            // The basic course gets an empty string here, which makes hasRecommendText false.
            courseData.recommendDesc
        }


    /**
     * recommendText に文字が設定されているかどうかです.
     */
    val hasRecommendText = recommendText.isNotEmpty()

    /**
     * 下部の詳細を見るボタン
     */
    val buttonModel: CourseDetailButtonUiModel =
        CourseDetailButtonUiModel(course, position)

    /**
     * 選択位置を変更する.
     */
    fun updateSelectedPosition(position: Int) {
        // Both fields must change together. backgroundRes reads this one, while the top label
        // keeps its own copy of the value.
        selectedPosition = position
        topLabelModel.selectedPosition = position
    }
}
