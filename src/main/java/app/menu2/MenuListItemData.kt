/*
 * Serializable row model for menu lists: a search type code, name, code, unit, extra text, calorie
 * and three nutrient strings. Secondary constructors and Factory adapt history entries and food
 * items. Nulls become empty strings, and numbers are turned into text with string templates.
 * Equality and hashing cover type through carbo, ignore searchV2, and require the same runtime
 * class.
 */
package app.menu2

import app.food2.FoodItem
import app.mealsearch.MealSearchTypeCode
import app.menu.MenuHistories
import java.io.Serializable

open class MenuListItemData(
    @JvmField var type: String? = "1",
    @JvmField var name: String = "",
    @JvmField var code: String = "",
    @JvmField var unit: String = "",
    @JvmField var extra: String = "",
    @JvmField var cal: String = "",
    val protein: String = "",
    val fat: String = "",
    val carbo: String = "",
    val searchV2: String? = null,
): Serializable {
    /**
     * Accepts nullable text. Each null becomes an empty string, type is fixed to FreeWord, and
     * nutrients stay empty.
     */
    constructor(
        name: String?, code: String?, unit: String?, extra: String?, cal: String?
    ) : this(
        MealSearchTypeCode.FreeWord.code,
        name ?: "",
        code ?: "",
        unit ?: "",
        extra ?: "",
        cal ?: "")


    /**
     * Keeps the history entry's own type code instead of FreeWord, leaving unit, extra and
     * nutrients empty.
     */
    constructor(
        historyItem: MenuHistories.MenuItem2,
    ) : this(
        historyItem.type.code,
        historyItem.name,
        historyItem.code,
        "",
        "",
        historyItem.cal,
    )
    /**
     * True only when all three nutrient strings are non-empty. A value of "0" still counts as
     * present.
     */
    fun hasNutrients() = protein.isNotEmpty() && fat.isNotEmpty() && carbo.isNotEmpty()


    /**
     * Private, so outside code reaches it only through Factory.fromMenuItem. Non-null nutrients
     * are rendered with toString (a protein of 12.5 becomes "12.5"), null ones become empty, and
     * note goes into searchV2.
     */
    private constructor(
        foodItem: FoodItem,
    ) : this(
        MealSearchTypeCode.FreeWord.code,
        foodItem.name,
        foodItem.code,
        foodItem.unit,
        foodItem.extra,
        foodItem.nutrients.calorie?.let { "$it" }.orEmpty(),
        foodItem.nutrients.protein?.let { "$it" }.orEmpty(),
        foodItem.nutrients.fat?.let { "$it" }.orEmpty(),
        foodItem.nutrients.carbohydrate?.let { "$it" }.orEmpty(),
        foodItem.note,
    )

    /**
     * Items that differ only in searchV2 compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because the classes must match exactly, an ErrorMenuItem never equals a plain
        // MenuListItemData with identical fields.
        if (javaClass != other?.javaClass) return false

        other as MenuListItemData

        if (type != other.type) return false
        if (name != other.name) return false
        if (code != other.code) return false
        if (unit != other.unit) return false
        if (extra != other.extra) return false
        if (cal != other.cal) return false
        if (protein != other.protein) return false
        if (fat != other.fat) return false
        return carbo == other.carbo
    }

    /**
     * Combines the same fields as equals with a multiplier of 31, and a null type contributes 0.
     * Since type through cal are mutable, changing them after insertion into a hash-based
     * collection changes the hash.
     */
    override fun hashCode(): Int {
        var result = type?.hashCode() ?: 0
        result = 31 * result + name.hashCode()
        result = 31 * result + code.hashCode()
        result = 31 * result + unit.hashCode()
        result = 31 * result + extra.hashCode()
        result = 31 * result + cal.hashCode()
        result = 31 * result + protein.hashCode()
        result = 31 * result + fat.hashCode()
        result = 31 * result + carbo.hashCode()
        return result
    }

    /**
     * Plain nested class rather than a companion object, so callers must create a Factory before
     * converting.
     */
    class Factory {
        fun fromMenuItem(menuItem: FoodItem) = MenuListItemData(menuItem)
        /**
         * Returns an ErrorMenuItem typed as the base class.
         */
        fun fromMessage(message: String): MenuListItemData = ErrorMenuItem(message)
    }
}
