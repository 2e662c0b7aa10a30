/*
 * Holds one food entry under edit: name, menu type, optional grams, unit, unit id and nutrients.
 */
package app.food3

import food2.FoodName
import app.food2.FoodNutrient
import app.number.TwoDecimalValue

//region EditingItem 情報保持用データクラス
data class EditingItem(
    val foodName: FoodName,
    val menu_type:Int,
    val gram: TwoDecimalValue?,
    val unit: String,
    val quantity_unit_id: String,
    val nutrient: FoodNutrient
) {
    /**
     * Same fields as the generated equals, and a null gram adds 0, so equal items hash alike.
     */
    override fun hashCode(): Int {
        var result = foodName.hashCode()
        result = 31 * result + menu_type.hashCode()
        result = 31 * result + (gram?.hashCode() ?: 0)
        result = 31 * result + unit.hashCode()
        result = 31 * result + quantity_unit_id.hashCode()
        result = 31 * result + nutrient.hashCode()
        return result
    }
}
//endregion EditingItem 情報保持用データクラス
