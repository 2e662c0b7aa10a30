package app.dish

import java.io.Serializable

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
) : Serializable {
    /** "2" once the user has replaced the proposed menu. */
    var status: String? = null

    val dishId: String get() = dish_id
    var menuData: MenuData
        get() = menu_data
        set(value) { menu_data = value }
    val searchDatas: List<SearchCondition> get() = search_datas
    var checked: Boolean
        get() = selected
        set(value) { selected = value }

    data class MenuData(
        val id: String,
        var name: String,
        var code: String,
        var class_id: String,
        var cal: String,
        val desc: String,
    ) : Serializable {
        /** Display text for the calories; null derives it again from cal. */
        var calDisp: String? = null
        var classId: String
            get() = class_id
            set(value) { class_id = value }
    }

    data class SearchCondition(
        val display_name: String,
        val search_keyword: String,
        val class_id: String,
        val code: String,
        val name: String,
        val cal: String,
    ) : Serializable {
        val classId: String get() = class_id
        val calorie: String get() = cal
        val keyword: String get() = search_keyword
    }
}
