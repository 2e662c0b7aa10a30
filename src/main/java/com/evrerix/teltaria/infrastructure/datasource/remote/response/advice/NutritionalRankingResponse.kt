/*
 * Gson model of a nutrition ranking: a numeric flag plus two optional lists of items, each item
 * with its own list of per-item breakdown entries.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.advice

import com.google.gson.annotations.SerializedName

data class NutritionalRankingResponse(
    val enable_full_nut_ranking: Int,
    val actual: List<Actual>?,
    val actual_and_plan: List<Actual>?,
) {
    /**
     * Gson fills value from the JSON key val, which cannot be a Kotlin property name.
     */
    class Actual(
        val name: String,
        val quantity: String,
        val menu_unit: String,
        @field:SerializedName("val") val value: String,
        val nut_unit: String,
        val each: List<ActualEach>
    )

    class ActualEach(
        val authcode: String,
        val name: String,
        val quantity: String,
        val menu_unit: String,
        @field:SerializedName("val") val value: String,
        val nut_unit: String
    )
}
