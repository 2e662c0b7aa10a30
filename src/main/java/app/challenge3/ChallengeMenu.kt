/*
 * Holds a named list of menus whose nutrition values are strings, where only protein, fat and
 * carbohydrate may be null.
 */
package app.challenge3

data class ChallengeMenu(
    val name: String,
    val menus: List<Menu>
) {
    data class Menu(
        val name: String,
        val code: String,
        val unit: String,
        val extra: String,
        val cal: String,
        val protein: String?,
        val fat: String?,
        val carbohydrate: String?
    )
}
