/*
 * Builds a MyRecipe by setting code and name and mapping each material, in order, to a
 * RecipeMaterial.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.mymenu

import app.serving.MyRecipe
import app.serving.RecipeMaterial

fun MyRecipeDetailResponse.translate(): MyRecipe {
    return MyRecipe().also {
        it.code = code
        it.name = name
        // Only name, item_id, gram, cal100g and description are passed on, positionally; energy
        // and energy100g are dropped.
        it.materials =
            materials.map { material ->
                RecipeMaterial(
                    material.name,
                    material.item_id,
                    material.gram,
                    material.cal100g,
                    material.description
                )
            }.toMutableList()
    }
}
