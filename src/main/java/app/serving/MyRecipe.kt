package app.serving

import java.io.Serializable

/**
 * A recipe of the user's: its name, its materials and, for a recipe read from a web page, the
 * number of servings that page gave. The screens pass it whole through intents and saved state.
 */
class MyRecipe(
    var code: String? = null,
    var name: String? = null,
    var materials: MutableList<RecipeMaterial> = ArrayList(),
    var servings: Int? = null,
    var fromWebRecipe: Boolean = false,
) : Serializable
