/*
 * Carries a plain list of food unit strings from the response.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch

data class MenuRequestQuantityUnitsResponse(
    val food_units: List<String>
)
