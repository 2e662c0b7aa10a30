/*
 * Mirrors a pregnancy and lactation course payload: the advice course, featured nutrients, a
 * calorie goal split over breakfast, lunch and dinner, stage and initial weight as text, and
 * pregnancy and lactation dates.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.pregnant

class PregnancyLactationCourseResponse(
    val advice_course: AdviceCourse,
    val featured_nutrients: ArrayList<FeaturedNutrient>,
    val calory_to_goal: CaloryToGoal,
    val stage: String,
    val init_weight: String,
    val pregnancy: Pregnancy,
    val lactation: Lactation
) {
    class AdviceCourse(
        val id: String,
        val name: String
    )

    class FeaturedNutrient(
        val code: String,
        val name: String,
        val desc: String
    )

    class CaloryToGoal(
        val calory_to_take: String,
        val breakfast: String,
        val lunch: String,
        val dinner: String,
    )

    /**
     * Every date and left_days field may be null and stays as raw text, with no parsing here.
     */
    class Pregnancy(
        val last_menstruation: String?,
        val expected_birthday: String?,
        val planned_birthday: String?,
        val expected_birthday_for_left_days: String?,
        val expected_birthday_for_stage: String?,
        val left_days: String?
    )

    class Lactation(
        val baby_birthday: String?
    )
}
