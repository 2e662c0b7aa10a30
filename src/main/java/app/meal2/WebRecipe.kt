/*
 * Holds a recipe name, an optional serving count, an original material count kept apart from the
 * materials list, and per-material data.
 */
package app.meal2

data class WebRecipe(
    val name: String,
    val serving: Int?,
    val originalMaterialCount: Int,
    val materials: List<Material>
) {
    data class Material(
        val itemId: Int,
        val name: String,
        val description: String,
        val gram: String,
        val energy: Int,
        val energy100g: Int,
        val cal100g: String
    )
}
