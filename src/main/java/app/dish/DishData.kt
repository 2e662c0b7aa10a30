package app.dish

/**
 * One dish found on a meal photo: where it sits on the photo (x, y, w, h), the menu the analysis
 * proposes for it, and the other menus it could be. selected marks the dishes the user records.
 */
data class DishData(
    val dish_id: String,
    val x: Double,
    val y: Double,
    val w: Double,
    val h: Double,
    val pattern: String,
    var menu_data: MenuData,
    val search_datas: List<SearchCondition>,
    var selected: Boolean = true,
) {
    data class MenuData(
        val id: String,
        val name: String,
        val code: String,
        val class_id: String,
        val cal: String,
        val desc: String,
    )

    data class SearchCondition(
        val display_name: String,
        val search_keyword: String,
        val class_id: String,
        val code: String,
        val name: String,
        val cal: String,
    )
}
