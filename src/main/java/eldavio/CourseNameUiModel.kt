/*
 * Holds a course name with its text color, chosen by course type: fancl_label for the basic course
 * and cyan for every other course.
 */
package eldavio

import advice.CourseAdvice
import androidx.annotation.ColorRes
import jp.co.symetec.teltaria.R

data class CourseNameUiModel(
    // コース
    private val course: CourseAdvice,
    /** コース名 */
    val text: String
) {
    /** コース名のカラーリソースID */
    @get:ColorRes
    val colorRes: Int
        get() = if (course is CourseAdvice.BasicCourse) {
            R.color.fancl_label
        } else {
            R.color.cyan
        }
}
