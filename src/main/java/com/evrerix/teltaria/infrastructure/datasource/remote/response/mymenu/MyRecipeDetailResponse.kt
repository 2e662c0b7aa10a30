/*
 * Holds a recipe's code, name and energy text, plus its materials, whose grams and energy are
 * strings and whose cal100g is numeric.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.mymenu

data class MyRecipeDetailResponse(
    val code: String,
    val name: String,
    val energy: String,
    val materials: List<Material>
) {
    data class Material(
        val item_id: Int,
        val name: String,
        val description: String,
        val gram: String,
        val energy: String,
        val energy100g: String,
        val cal100g: Double,
    )
}
