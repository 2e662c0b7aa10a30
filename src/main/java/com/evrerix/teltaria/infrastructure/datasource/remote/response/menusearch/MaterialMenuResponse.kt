/*
 * Holds one menu with its total energy and the list of ingredient entries that make it up.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch

data class MaterialMenuResponse(
    val menu_id: Int,
    val name: String,
    val energy: Int,
    val description: String,
    val materials: List<Material>
) {
    /**
     * One ingredient entry: gram and cal100g arrive as strings, while both energy values are
     * integers.
     */
    class Material(
        val item_id: Int,
        val name: String,
        val description: String,
        val gram: String,
        val energy: Int,
        val energy100g: Int,
        val cal100g: String
    )
}
