/*
 * Converts a recipe response into a WebRecipe. Serving and the material count are parsed from
 * strings to integers, and each material is copied in order.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch

import app.meal2.WebRecipe

fun WebRecipeResponse.translate(): WebRecipe {
    return WebRecipe(
            name = this.name,
            serving = this.serving?.toInt(),
            originalMaterialCount = this.original_material_count.toInt(),
            materials = mutableListOf<WebRecipe.Material>().apply {
                // The this@translate label points to the response's materials, because a bare name
                // inside apply would refer to the list being built.
                for (material in this@translate.materials) {
                    add(WebRecipe.Material(
                            material.item_id,
                            material.name,
                            material.description,
                            material.gram,
                            material.energy,
                            material.energy100g,
                            material.cal100g
                    ))
                }
            }
    )
}
