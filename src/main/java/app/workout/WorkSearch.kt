/*
 * A named search result listing matching menus with calorie text and unit type.
 */
package app.workout

data class WorkSearch(
    val name: String,
    val menus: List<SearchMenu>,
) {
    data class SearchMenu(
        val name: String,
        val calorie: String,
        val code: String,
        val unitType: UnitType
    )
}
