/*
 * Holds a course advice payload as read-only data classes whose property names keep snake_case
 * spelling. Nested types cover visibility, the summary, meal record counts and a second
 * actual-and-plan block. Nearly every property is nullable, so readers must handle absent values;
 * the exceptions are the three HasRecord counts and ActualAndPlan.eat_types.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.advice

import com.evrerix.teltaria.domain.models.api.entity.pfc.graph.PfcEntity

data class CourseAdviceResponse(
    val advice_course: CoursePropertyResponse?,
    val visibility: Visibility?,
    val health_point: String?,
    val chara_pose_v6: String?,
    val short: String?,
    val summary: SummaryResponse?,
    val nutritional_value: NutritionalValueResponse?,
    val balance_guide: BalanceGuideResponse?,
    val toushitsu_menus: List<List<String>>?,
    val fiber_menus: List<List<String>>?,
    val fiber_prs: List<List<String>>?,
    val protein_menus: List<List<String>>?,
    val pfc: PfcEntity?,
    val calory: BurnedCalorieResponse?,
    val eat_types: String?,
    val appeal_course: AppealCourse?,
    val actual_and_plan: ActualAndPlan?,
    val has_record: HasRecord?
) {

    data class Visibility(
        val health_point: String?,
        val calory_goal: String?
    )

    data class SummaryResponse(
        val message: String?,
        val short: String?,
        val authcode: String?
    )

    data class AppealCourse(
        val course_id: String?
    )

    /**
     * Unlike the rest of the payload, these three counts are non-null Ints, so a missing record
     * can only be shown by a null has_record property on the enclosing object.
     */
    data class HasRecord(
        val breakfast: Int,
        val lunch: Int,
        val dinner: Int
    )

    /**
     * Reuses SummaryResponse, HasRecord and the outer response types, so changing any of them
     * changes both this block and the top level; its eat_types is non-null while the outer
     * eat_types is nullable.
     */
    data class ActualAndPlan(
        val health_point: String?,
        val chara_pose: String?,
        val summary: SummaryResponse?,
        val nutritional_value: NutritionalValueResponse?,
        val balance_guide: BalanceGuideResponse?,
        val toushitsu_menus: List<List<String>>?,
        val fiber_menus: List<List<String>>?,
        val protein_menus: List<List<String>>?,
        val pfc: PfcEntity?,
        val eat_types: String,
        val has_record: HasRecord?
    )
}
