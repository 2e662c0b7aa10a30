package com.evrerix.teltaria.infrastructure.datasource.remote.response.goal

/**
 * The registered goal as the goal API returns it. Field names follow the JSON keys; RegisteredGoalMapper reads them.
 */
class RegisteredGoalResponse(
    val health_point: String?,
    val metabolism: String?,
    val physical_level: String?,
    val pace: String?,
    val style: String?,
    val goal_type: Int?,
    val visibility: Visibility?,
    val weight: Weight?,
    val date: Date?,
    val calory_to_goal: CaloryToGoal?,
    val is_changed: String?,
    val advice_course: AdviceCourse?,
    val worry: Worry?,
    val worries: List<Worry>?,
    val featured_nutrients: List<FeaturedNutrient>?,
    val pregnancy_lactation: PregnancyLactation?
) {
    class Visibility(val pregnancy_lactation_link: String, val change_weight_goal: String)

    class Weight(
        val initial_goal: String,
        val final_goal: String?,
        val now: String?,
        val goal_per_month: String,
        val loss_goal: String?
    )

    class Date(val goal_period: String, val final_goal: String)

    class CaloryToGoal(
        val calory_to_take: String?,
        val breakfast: String?,
        val lunch: String?,
        val dinner: String?,
        val calory_to_use: String?,
        val steps: String?
    )

    class AdviceCourse(val id: String, val name: String, val enable_goal: String?, val course_type: String?)

    class Worry(val id: String, val name: String)

    class FeaturedNutrient(val code: String, val name: String, val desc: String)

    class PregnancyLactation(val mode: String?, val stage: String, val init_weight: String, val pregnancy: Pregnancy?)

    class Pregnancy(val goal_weight_min: String, val goal_weight_max: String)
}
