/*
 * Converts a course response into a PregnancyAdvice by copying each nested block into its domain
 * counterpart, with stage the only value converted from text.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.pregnant

import app.pregnancy.BabyBirth
import app.pregnancy.PregnancyAdvice
import app.pregnancy.PregnancyDates
import app.pregnancy.Stage

/**
 * Throws NumberFormatException when stage is not integer text; Stage.fromCode decides
 * unknown codes.
 */
fun PregnancyLactationCourseResponse.translate(): PregnancyAdvice {
    // The arguments are positional, so their order must match the PregnancyAdvice constructor.
    return PregnancyAdvice(
        PregnancyAdvice.Course(
            advice_course.id,
            advice_course.name
        ),
        ArrayList<PregnancyAdvice.Nutrient>().also { list ->
            featured_nutrients.forEach {
                // Each response nutrient becomes one PregnancyAdvice.Nutrient in the same order,
                // and an empty list yields an empty ArrayList.
                list.add(PregnancyAdvice.Nutrient(it.code, it.name, it.desc))
            }
        },
        PregnancyAdvice.CaloryGoal(
            calory_to_goal.calory_to_take,
            calory_to_goal.breakfast,
            calory_to_goal.lunch,
            calory_to_goal.dinner,
        ),
        Stage.fromCode(stage.toInt()),
        init_weight,
        PregnancyDates(
            pregnancy.last_menstruation,
            pregnancy.expected_birthday,
            pregnancy.planned_birthday,
            pregnancy.expected_birthday_for_left_days,
            pregnancy.expected_birthday_for_stage,
            pregnancy.left_days
        ),
        BabyBirth(lactation.baby_birthday)
    )
}
