/*
 * Holds the extras list with name, code and status, plus soup values as integers.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch

data class PlanExtraResponse(
    val extra: ArrayList<Extra>,
    val soup: Int,
    val soup_status: Int
) {
    class Extra(
        val name: String,
        val code: Int,
        val status: Int
    )
}
