/*
 * Derives the display text and visibility flags of one menu row from its item data, the selection
 * state and a FeatureGate, all computed once when the model is built.
 */
package app.foodmenu

import androidx.compose.runtime.internal.StabilityInferred
import app.foodsearch.ui.MenuItemListAdapter
import app.menu2.MenuListItemData
import app.premium.FeatureGate
import java.util.ArrayList

@StabilityInferred(parameters = 0)
data class DetailUiModel(
    private val menuListItemData: MenuListItemData,
    private val type: Int,
    val pfcSpecification: FeatureGate,
    private val multipleSelection: Boolean,
    private val selectCodes: ArrayList<String>,
    private val isLookUp: Boolean = false
) {
    val hasKcal: Boolean = menuListItemData.cal.isEmpty().not()
    val kcal: String = menuListItemData.cal
    val name: String = menuListItemData.name
    val isCheckboxVisible: Boolean = multipleSelection
    /**
     * True only in multiple selection mode when the selected codes contain this item's code; code
     * "A1" with selectCodes ["A1"] but multipleSelection false gives false.
     */
    val isSelected: Boolean = multipleSelection && selectCodes.contains(menuListItemData.code)
    val isImageButtonVisible: Boolean = !multipleSelection && !isLookUp
    val hasPfc: Boolean = pfcSpecification.canUseItem(menuListItemData)
    val protein: String = menuListItemData.protein
    val fat: String = menuListItemData.fat
    val carbohydrate: String = menuListItemData.carbo
    /**
     * True only for the top item type when the gate allows this item and flag two is not yet set;
     * bindUiModel sets flag two after showing the hint.
     */
    val shouldShowHint: Boolean = type == MenuItemListAdapter.ViewType.TopItem.typeId
        && pfcSpecification.canUseItem(menuListItemData)
        && !pfcSpecification.isFlagTwoSet()
}
