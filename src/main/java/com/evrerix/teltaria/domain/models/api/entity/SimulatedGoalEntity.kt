package com.evrerix.teltaria.domain.models.api.entity

import com.google.gson.annotations.SerializedName

/**
 * Answer of goal/simulate: for each pace, the month's goal, the end date (yyyy/MM/dd) and the
 * calories of each meal style. Read by PlanSetting4PaceFragment and DietStyleFragment.
 */
class SimulatedGoalEntity(
    val pace_normal: Pace? = null,
    val pace_hard: Pace? = null
) : MessageEntity() {
    class Pace(
        val goal_per_month: String = "",
        val final_goal: String = "",
        val food_style: Style? = null,
        val work_style: Style? = null,
        val balanced_style: Style? = null
    )

    class Style(
        @SerializedName("calory_to_take") val caloryToTakeValue: String? = null,
        @SerializedName("calory_to_use") val caloryToUseValue: String? = null
    )
}
