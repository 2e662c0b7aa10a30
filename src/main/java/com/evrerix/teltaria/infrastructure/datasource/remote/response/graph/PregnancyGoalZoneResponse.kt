package com.evrerix.teltaria.infrastructure.datasource.remote.response.graph

/**
 * Answer of the pregnancy weight zone: the weight at sign-up and the advised range for each week.
 */
class PregnancyGoalZoneResponse(
    val init_weight: String = "",
    val appropriate_weights: List<AppropriateWeight> = emptyList()
) {
    class AppropriateWeight(
        val weeks: Int = 0,
        val start_date: String = "",
        val end_date: String = "",
        val upper_limit: String = "",
        val lower_limit: String = ""
    )
}
