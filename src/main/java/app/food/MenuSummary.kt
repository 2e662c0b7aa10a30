package app.food

/**
 * One of the user's own menus (my item, my set or my recipe) as the my-menu lists show it.
 * calorie stays the text the server sent.
 */
data class MenuSummary(
    val name: String,
    val code: String,
    val calorie: String,
    val created: String,
)
