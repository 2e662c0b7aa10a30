/*
 * Defines a fixed catalog of advice courses as singleton objects of a sealed, Serializable class.
 * Each course carries feature flags, icons, a meal guide type and two web page URLs built from
 * AppConfig.baseUrl. Lookup goes through the companion's findCourse: a null id gives
 * DefaultCourse, a known id gives the shared singleton with its note overwritten, and any other id
 * gives a fresh CustomCourse. Because note is a var on shared objects, every holder of a course
 * sees the note from the latest lookup.
 */
package advice

import androidx.annotation.DrawableRes
import jp.co.symetec.teltaria.R
import app.config.AppConfig
import app.meal.MealGuideType

/**
 * recommendFlag and balanceFlag are plain constructor parameters, not properties; they only choose
 * which URL form the two properties below take.
 */
sealed class CourseAdvice private constructor(
    val courseId: String,
    var note: String? = null,
    val enabled: Boolean = false,
    open val tieUpType: CourseTag = CourseTag.None,
    val balanceRating: MealGuideType = MealGuideType.None,
    @DrawableRes val iconRes: Int? = 0,
    @DrawableRes val secondaryIconRes: Int? = 0,
    recommendFlag: Boolean = false,
    balanceFlag: Boolean = false,
    val hasCalorie: Boolean = true,
    val hasProtein: Boolean = false,
    val nutrients: List<String> = arrayListOf(),
    val hasFiber: Boolean = false,
    val hasBalance: Boolean = false,
    val hasVitamin: Boolean = false,
    val hasRecipe: Boolean = true,
    val helpText: String? = "salt",
    val hasSuggestion: Boolean = true,
) : java.io.Serializable {

    /**
     * For example, ToushitsuCourse ("1", recommendFlag true) gets
     * ".../info/s_eiyoka_hantei_couse_1?from-app=2&webview=true", while SimpleCourse (flag false)
     * gets the generic page with no course id.
     */
    val recommendUrl: String = if (recommendFlag) "${AppConfig.baseUrl}/info/s_eiyoka_hantei_couse_${courseId}?from-app=2&webview=true" else "${AppConfig.baseUrl}/info/s_eiyoka_hantei?from-app=2&webview=true"

    /**
     * Uses the same pattern as recommendUrl. Only courses "1", "2" and "9" pass balanceFlag true,
     * so every other course links to the generic balance page.
     */
    val balanceUrl: String = if (balanceFlag) "${AppConfig.baseUrl}/info/s_balance_hantei_couse_${courseId}?from-app=2&webview=true" else "${AppConfig.baseUrl}/info/s_balance_hantei?from-app=2&webview=true"

    /** The course is followed by a user under 15 (the profile's age), who gets no upsell. */
    fun isUnder15Plan(): Boolean = (app.preferences.Prefs.getString("age")?.toIntOrNull() ?: Int.MAX_VALUE) < 15

    /**
     * Ids run from "0" to "10". Any argument a course leaves out keeps its default; DefaultCourse,
     * for example, stays disabled with hasCalorie and hasRecipe true.
     */
    object DefaultCourse : CourseAdvice("0", balanceRating = MealGuideType.MealBalanceRating, iconRes = R.drawable.ic_course_0)
    object ToushitsuCourse : CourseAdvice("1", enabled = true, tieUpType = CourseTag.Popular, balanceRating = MealGuideType.MealIntakeEvaluate, iconRes = R.drawable.ic_course_1, recommendFlag = true, balanceFlag = true, helpText = "toushitsu", hasSuggestion = false)
    object BalanceRatingCourse : CourseAdvice("2", balanceRating = MealGuideType.MealBalanceRating, iconRes = R.drawable.ic_course_2, recommendFlag = true, balanceFlag = true)
    object MealIntakeEvaluateCourse : CourseAdvice("3", balanceRating = MealGuideType.MealIntakeEvaluate, iconRes = R.drawable.ic_course_3, recommendFlag = true, hasRecipe = false)
    object BasicCourse : CourseAdvice("4", iconRes = R.drawable.ic_course_4, recommendFlag = true, hasCalorie = false, hasRecipe = false)
    object FiberCourse : CourseAdvice("5", tieUpType = CourseTag.TieUp, balanceRating = MealGuideType.MealBalanceRating, iconRes = R.drawable.ic_course_5, secondaryIconRes = R.drawable.ic_course_5_sub, recommendFlag = true, helpText = "fiber", hasSuggestion = false)
    object SimpleCourse : CourseAdvice("6", iconRes = R.drawable.ic_course_6, hasCalorie = false, hasRecipe = false)
    object PopularProteinCourse : CourseAdvice("7", enabled = true, tieUpType = CourseTag.Popular, balanceRating = MealGuideType.MealIntakeEvaluate, iconRes = R.drawable.ic_course_7, recommendFlag = true, hasSuggestion = false, helpText = "protein")
    object TieUpCourse : CourseAdvice("8", tieUpType = CourseTag.TieUp, balanceRating = MealGuideType.MealBalanceRating, iconRes = R.drawable.ic_course_8, secondaryIconRes = R.drawable.ic_course_8_sub)
    object CalciumIronCourse : CourseAdvice("9", enabled = true, balanceRating = MealGuideType.MealBalanceRating, iconRes = R.drawable.ic_course_9, recommendFlag = true, balanceFlag = true, hasProtein = true, nutrients = listOf("calcium", "iron", "vitamin_a", "vitamin_d", "folate"), hasFiber = true, hasBalance = true)
    /**
     * Passes no iconRes, so the icon stays at the default 0 rather than a drawable.
     */
    object ExtraCourse : CourseAdvice("10", balanceRating = MealGuideType.MealBalanceRating, hasCalorie = false, hasVitamin = true)

    /**
     * A new instance is built for every unknown id, never cached. With both flags false, both of
     * its URLs are the generic pages.
     */
    class CustomCourse(courseId: String) : CourseAdvice(courseId, hasCalorie = false)

    companion object {
        // The list is built once, on the first access to courses. Later reads return that same
        // list and the same singleton objects.
        val courses get() = courseLazy.value
        private val courseLazy = lazy {
            mutableListOf<CourseAdvice>(
                DefaultCourse,
                ToushitsuCourse,
                BalanceRatingCourse,
                MealIntakeEvaluateCourse,
                BasicCourse,
                FiberCourse,
                SimpleCourse,
                PopularProteinCourse,
                TieUpCourse,
                CalciumIronCourse,
                ExtraCourse
            )
        }
        // Does a linear scan by exact string match. findCourse("5", "x") returns FiberCourse with
        // note "x". findCourse("5") also returns FiberCourse but resets its note to null.
        // findCourse("42") returns a new CustomCourse("42").
        fun findCourse(courseId: String?, note: String? = null): CourseAdvice {
            if (courseId == null) return DefaultCourse
            val found = courses.filter { it.courseId == courseId }
            return if (found.isEmpty()) {
                CustomCourse(courseId)
            } else {
                found.first().apply {
                    this.note = note
                }
            }
        }
        // @JvmStatic exposes static accessors for Java callers; versionTag evaluates to
        // "advice_course_version=12".
        @JvmStatic
        val versionCode = 12
        @JvmStatic
        val versionTag = "advice_course_version=$versionCode"
        val schemaVersion = 1
    }
}
