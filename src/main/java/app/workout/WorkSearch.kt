package app.workout

/**
 * A named group of menus, each keeping calories as text.
 */
data class WorkSearch(
    val name: String,
    val menus: List<Menu>,
) {
    data class Menu(
        val name: String,
        val cal: String,
        val code: String,
        val unitType: UnitType
    )
}
