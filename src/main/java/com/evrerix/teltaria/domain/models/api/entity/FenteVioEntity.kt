package com.evrerix.teltaria.domain.models.api.entity

/**
 * Answer of the 7-day challenge: its status, the days since registration, the incentive and one
 * entry a day.
 */
data class FenteVioEntity(
    val challenge_status: String? = null,
    val days_from_registration: String? = null,
    val incentive_image_url: String? = null,
    val incentive_link_url: String? = null,
    val challenges: ArrayList<FenteVioChallenge>? = null,
)
