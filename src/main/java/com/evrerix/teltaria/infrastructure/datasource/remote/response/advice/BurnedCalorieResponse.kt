package com.evrerix.teltaria.infrastructure.datasource.remote.response.advice

/**
 * The advice's burned calorie block, read by AdviceResponseMapper.
 */
data class BurnedCalorieResponse(
    val message: String?,
    val value: List<String>?
)
