/*
 * Pairs an optional description text with a MyRecipe value.
 */
package app.meal2

import app.serving.MyRecipe

data class Ingredient(val description: String?,
                      val myRecipe: MyRecipe)
