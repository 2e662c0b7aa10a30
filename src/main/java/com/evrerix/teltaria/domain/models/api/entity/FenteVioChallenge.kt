package com.evrerix.teltaria.domain.models.api.entity

import app.dailyrecord.MenuItem2

/**
 * One day of the 7-day challenge: "1" in a meal's field means that meal is recorded, and the day's
 * goal is met once goal_condition meals are.
 */
data class FenteVioChallenge(
    val id: String? = null,
    val record_date: String? = null,
    val goal_condition: String? = null,
    val message: String? = null,
    val breakfast: String? = null,
    val lunch: String? = null,
    val dinner: String? = null,
) {
    fun isMealLogged(item: MenuItem2): Boolean = when (item) {
        MenuItem2.Breakfast -> breakfast == "1"
        MenuItem2.Lunch -> lunch == "1"
        MenuItem2.Dinner -> dinner == "1"
        else -> false
    }

    val isGoalCompleted: Boolean
        get() = listOf(breakfast, lunch, dinner).count { it == "1" } >= (goal_condition?.toIntOrNull() ?: 1)
}
