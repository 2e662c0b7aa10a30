/*
 * Derives the lists and flags a course-advice screen shows from two mutable inputs, dailyTask and
 * taskActions. Each getter recomputes on every access, and most of them branch on phase, which
 * becomes DefaultCourse when dailyTask is null.
 */
package planner.state

import advice.CourseAdvice
import advice.CourseAdviceContents
import advice.FullNutritionRanking
import advice.NutritionRankingMenuItem
import app.meal.MealGuideType
import app.meal.MealSideDishType
import app.meal.SweetsAlcoholType
import app.nutrition.graph.NutritionGraphProperty
import app.sponsor.SponsorPrMenu

class TaskScreenState(
    var dailyTask: CourseAdviceContents? = null,
    var taskActions: FullNutritionRanking? = null,
) {
    /**
     * Fiber and protein courses use their own menus, and every other course, DefaultCourse
     * included, uses getToushitsuMenus; a null menu list becomes empty.
     */
    val taskList: List<NutritionRankingMenuItem>
        get() = dailyTask?.let { task ->
            when (phase) {
                CourseAdvice.FiberCourse -> task.getFiberMenus()
                CourseAdvice.PopularProteinCourse -> task.getProteinMenus()
                else -> task.getToushitsuMenus()
            } ?: emptyList()
        } ?: emptyList()

    /**
     * Returns fiber PR menus only when phase is FiberCourse and s equals its helpText; otherwise
     * an empty list.
     */
    fun getItemsFor(s: String): List<SponsorPrMenu> =
        if (phase is CourseAdvice.FiberCourse && s == CourseAdvice.FiberCourse.helpText) {
            dailyTask?.getFiberPrs() ?: emptyList()
        } else emptyList()

    /**
     * None whenever there is no meal balance guide, including a null dailyTask; otherwise the
     * phase's balanceRating.
     */
    val selection
        get() = if (dailyTask?.getMealBalanceGuide() == null) MealGuideType.None
        else phase.balanceRating

    val allowedCategories: List<SweetsAlcoholType>
        get() = when (phase) {
            is CourseAdvice.TieUpCourse -> listOf(SweetsAlcoholType.Sweets, SweetsAlcoholType.Alcohol)
            is CourseAdvice.CalciumIronCourse -> listOf(SweetsAlcoholType.Sweets)
            else -> listOf(SweetsAlcoholType.SweetsAndAlcohol)
        }

    /**
     * Always two items: SideDish, then Alcohol for the protein course or AlcoholAndSweets for any
     * other course.
     */
    val suggestions: List<MealSideDishType>
        get() =
            mutableListOf(MealSideDishType.SideDish)
                .also {
                    if (phase is CourseAdvice.PopularProteinCourse)
                        it.add(MealSideDishType.Alcohol)
                    else it.add(MealSideDishType.AlcoholAndSweets)
                }

    // Picks the actual-only or the actual-and-plan list, depending on the task's mode; only non-empty lists count.
    fun getAddedItems(): List<NutritionRankingMenuItem> =
        dailyTask?.let { task ->
            ((if (!task.isActualAndPlanActive) {
                taskActions?.getActual()?.takeIf { it.isNotEmpty() }
            } else null) ?: (if (task.isActualAndPlanActive) {
                // The mode flag excludes the other list, so an empty chosen list yields emptyList
                // and does not fall back.
                taskActions?.getActualAndPlan()?.takeIf { it.isNotEmpty() }
            } else null))
        } ?: emptyList()

    val extras: List<NutritionGraphProperty>
        get() = dailyTask?.getNutritionalValue()?.values ?: emptyList()

    val phase: CourseAdvice
        get() = dailyTask?.getCourse() ?: CourseAdvice.DefaultCourse

    /**
     * Finished means the current phase is a SimpleCourse.
     */
    val isFinished: Boolean
        get() = phase is CourseAdvice.SimpleCourse
}
