package com.evrerix.teltaria.domain.models.api.entity

import com.google.gson.annotations.SerializedName

/**
 * Answer of the goal simulation: for each pace, the monthly change, the goal date and the calories
 * of each meal style.
 */
data class SimulatedGoalEntity(
    val pace_normal: Pace? = null,
    val pace_hard: Pace? = null,
) {
    data class Pace(
        val goal_per_month: String? = null,
        val final_goal: String = "",
        val food_style: Calorie? = null,
        val work_style: Calorie? = null,
        val balanced_style: Calorie? = null,
    )

    data class Calorie(
        @SerializedName("calory_to_take") val caloryToTakeValue: String? = null,
        @SerializedName("calory_to_use") val caloryToUseValue: String? = null,
    )
}
