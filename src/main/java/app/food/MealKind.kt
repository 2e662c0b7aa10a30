package app.food

/**
 * The three kinds of the user's own menus; passed to MyMenuFragment as a Serializable argument.
 */
enum class MealKind {
    MyItem,
    MySet,
    MyRecipe,
}
