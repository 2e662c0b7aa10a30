/*
 * Mirrors the JSON of the stored goal: nested classes stand for nested objects, and each property
 * keeps the server's snake_case key. Every constructor parameter has a default, so Kotlin also
 * gives each class a no-argument constructor.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.goal

/**
 * Answer of goal/registered (the user's stored goal), read by RegisteredGoalMapper (toDomain).
 */
class RegisteredGoalResponse(
    val health_point: String? = null,
    val metabolism: String? = null,
    val physical_level: String? = null,
    val pace: String? = null,
    val style: String? = null,
    val goal_type: String? = null,
    val visibility: Visibility? = null,
    val weight: Weight? = null,
    val date: Date? = null,
    val calory_to_goal: CaloryToGoal? = null,
    val is_changed: String? = null,
    val advice_course: AdviceCourse? = null,
    val worry: Worry? = null,
    val worries: List<Worry>? = null,
    val featured_nutrients: List<FeaturedNutrient>? = null,
    val pregnancy_lactation: PregnancyLactation? = null
) {
    /**
     * The flags arrive as text, and their defaults are empty strings rather than null, so readers
     * need no null check here.
     */
    class Visibility(val pregnancy_lactation_link: String = "", val change_weight_goal: String = "")
    /**
     * Weight values are numeric text. initial_goal and goal_per_month default to empty strings,
     * while the other three may be null, so a reader must handle both cases.
     */
    class Weight(
        val initial_goal: String = "",
        val final_goal: String? = null,
        val now: String? = null,
        val goal_per_month: String = "",
        val loss_goal: String? = null
    )
    /**
     * Dates stay as raw text; no format is parsed or checked here.
     */
    class Date(val goal_period: String = "", val final_goal: String = "")
    /**
     * Every calorie and step target is nullable text, so any one of them can be missing on its
     * own.
     */
    class CaloryToGoal(
        val calory_to_take: String? = null,
        val breakfast: String? = null,
        val lunch: String? = null,
        val dinner: String? = null,
        val calory_to_use: String? = null,
        val steps: String? = null
    )
    /**
     * id and name fall back to empty strings, while enable_goal and the numeric-text course_type
     * may be null.
     */
    class AdviceCourse(val id: String = "", val name: String = "", val enable_goal: String? = null, val course_type: String? = null)
    class Worry(val id: String = "", val name: String = "")
    class FeaturedNutrient(val code: String = "", val name: String = "", val desc: String = "")
    /**
     * Only mode and pregnancy may be null; stage and init_weight fall back to empty strings.
     */
    class PregnancyLactation(val mode: String? = null, val stage: String = "", val init_weight: String = "", val pregnancy: Pregnancy? = null)
    class Pregnancy(val goal_weight_min: String = "", val goal_weight_max: String = "")
}
