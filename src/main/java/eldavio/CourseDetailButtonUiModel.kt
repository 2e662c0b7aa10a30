/*
 * Gives a course card's detail button its text color by course type: fancl_label for the basic
 * course and cyan for any other course.
 */
package eldavio

import advice.CourseAdvice
import androidx.annotation.ColorRes
import jp.co.symetec.teltaria.R

data class CourseDetailButtonUiModel(
    // コース
    private val course: CourseAdvice,
    //コース位置
    var position: Int
) {
    /** ボタンカラーリソースID */
    @get:ColorRes
    val colorRes: Int
        get() = if (course is CourseAdvice.BasicCourse) {
            R.color.fancl_label
        } else {
            R.color.cyan
        }
}
