/*
 * Holds a recipe with its ingredient materials. Serving may be null, and the counts and gram
 * values arrive as strings.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch

data class WebRecipeResponse(
    val name: String,
    val serving: String?,
    val original_material_count: String,
    val materials: List<Material>
) {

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
