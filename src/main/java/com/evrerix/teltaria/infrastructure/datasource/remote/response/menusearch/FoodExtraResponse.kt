/*
 * Carries the extras list and soup values from menu search, with no nullable fields.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch

data class FoodExtraResponse(
    val extra: ArrayList<Extra>,
    val soup: Int,
    val soup_status: Int
) {
    class Extra(
        val name: String,
        val code: Int,
        val status: Int,
    )
}
