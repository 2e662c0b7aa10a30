package app.dish

import android.graphics.RectF
import app.menu2.MenuListItemData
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

    // x, y, w and h are fractions of the photo; these place the dish on a drawn copy of it.
    @Transient private var drawnWidth = 0f
    @Transient private var drawnHeight = 0f

    /** Sets the size of the drawn photo that the rectangles below are measured on. */
    fun scaleTo(width: Int, height: Int) {
        drawnWidth = width.toFloat()
        drawnHeight = height.toFloat()
    }

    /** The dish's frame on the drawn photo. */
    fun frameRect(): RectF = RectF(
        (x * drawnWidth).toFloat(),
        (y * drawnHeight).toFloat(),
        ((x + w) * drawnWidth).toFloat(),
        ((y + h) * drawnHeight).toFloat(),
    )

    /** The number label's background, at the frame's top-left corner. */
    fun labelRect(labelWidth: Float, textHeight: Float): RectF =
        frameRect().let { RectF(it.left, it.top, it.left + labelWidth, it.top + textHeight) }

    fun labelX(): Float = frameRect().left

    /** The label text's baseline, ascent below the frame's top. */
    fun labelBaseline(ascent: Float): Float = frameRect().top + ascent

    companion object {
        /**
         * The calories of the selected dishes added up, a calorie that is not a number counting
         * as 0; null for a photo with no dishes.
         */
        fun total(list: List<DishData>): Int? =
            if (list.isEmpty()) null
            else list.filter { it.selected }.sumOf { it.menu_data.cal.toIntOrNull() ?: 0 }
    }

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

        // The menus found for keyword, by tab (popular, general, other); set once the search
        // has answered.
        @JvmField var ninkiItems: ArrayList<MenuListItemData>? = null
        @JvmField var ippanItems: ArrayList<MenuListItemData>? = null
        @JvmField var shihanItems: ArrayList<MenuListItemData>? = null
    }
}
