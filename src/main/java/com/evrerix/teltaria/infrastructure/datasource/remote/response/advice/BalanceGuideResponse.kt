package com.evrerix.teltaria.infrastructure.datasource.remote.response.advice

/**
 * The advice's balance guide; AdviceResponseMapper reads each row by position.
 */
data class BalanceGuideResponse(
    val message: String?,
    val values: List<LinkedHashMap<String, List<String>>>?,
    val vegetables: List<String>?,
    val okashi: List<String>?,
    val alcohol: List<String>?
)
