/*
 * Holds display state for the premium renewal screen. The remaining premium days are read from
 * AppPrefs once, when the instance is built. Later preference changes are not seen until a new
 * instance is made. The constructor arguments are turned into private booleans and exposed through
 * getters, while the count text and title are formatted on demand from a Context. Only the
 * constructor parameters take part in data-class equality; the derived fields, including the day
 * count, do not.
 */
package billing

import advice.CourseAdvice
import android.content.Context
import app.data.AppPrefs
import app.di.AppContainer
import jp.co.symetec.teltaria.R

data class BillingRenewUiModel(
    private val fromEachAdvice: Boolean,
    private val fromEachGraph: Boolean,
    private val selectedCourse: CourseAdvice? = null,
    private val mySetCount: Int = 0,
    private val myRecipeCount: Int = 0,
) {
    // 生成時点の日数を保持する
    private val renewDaysLeft: Long =
        (AppContainer.getInstance().systemFlags.get() as AppPrefs).getDaysUntilPremiumExpiredValue()

    /**
     * At most one of the three course flags is true; a null course leaves all three false.
     */
    private val toushitsuCourseSelected: Boolean =
        selectedCourse == CourseAdvice.ToushitsuCourse

    private val popularProteinCourseSelected: Boolean =
        selectedCourse == CourseAdvice.PopularProteinCourse

    private val calciumIronCourseSelected: Boolean =
        selectedCourse == CourseAdvice.CalciumIronCourse

    private val adviceFlag = fromEachAdvice

    private val graphFlag = fromEachGraph

    /**
     * Zero or negative counts both give false.
     */
    private val hasMySet = mySetCount > 0

    private val hasMyRecipe = myRecipeCount > 0

    /**
     * Both count texts use the same string resource and differ only in the number passed.
     */
    fun mySetCountText(context: Context): String {
        return context.getString(R.string.premium_my_menu_count, mySetCount)
    }

    fun myRecipeCountText(context: Context): String {
        return context.getString(R.string.premium_my_menu_count, myRecipeCount)
    }

    fun renewTitle(context: Context): String {
        val daysLeft = renewDaysLeft
        // Zero selects the "today" title; any other value, such as 3, is passed as the string "3".
        // Negative values also take this branch.
        return if (daysLeft == 0L) {
            context.getString(R.string.premium_renew_detail_title2_today)
        } else {
            context.getString(R.string.premium_renew_detail_title2, daysLeft.toString())
        }
    }

    fun isFromEachAdvice(): Boolean {
        return adviceFlag
    }

    fun isFromEachGraph(): Boolean {
        return graphFlag
    }

    fun isToushitsuCourse(): Boolean {
        return toushitsuCourseSelected
    }

    fun isPopularProteinCourse(): Boolean {
        return popularProteinCourseSelected
    }

    fun isCalciumIronCourse(): Boolean {
        return calciumIronCourseSelected
    }

    fun hasMySetCount(): Boolean {
        return hasMySet
    }

    fun hasMyRecipeCount(): Boolean {
        return hasMyRecipe
    }
}
