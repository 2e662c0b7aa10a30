/*
 * Binds a food search row by passing a DetailUiModel to bindUiModel, built with the Item view type
 * and the look-up flag set. Taps on the row are forwarded to the click callback together with the
 * data that was bound.
 */
package app.foodmenu

import android.view.View
import app.foodsearch.ui.MenuItemListAdapter
import app.menu2.MenuListItemData
import app.premium.FeatureGate
import app.ui.binding.FoodSearchChildBinding

class MenuItemViewHolder(
    binding: FoodSearchChildBinding,
    private val onClick: (View, MenuListItemData) -> Unit,
    private val pfcSpecification: FeatureGate,
) : ListItemViewHolder<FoodSearchChildBinding>(binding) {

    override fun bindItem(
        menuListItemData: MenuListItemData,
        multipleSelection: Boolean,
        selectCodes: ArrayList<String>,
    ) {
        // The multiple-selection flag and the selected codes go into the model unchanged, so every
        // bind reflects the current selection.
        bindUiModel(
            binding,
            DetailUiModel(
                menuListItemData = menuListItemData,
                type = MenuItemListAdapter.ViewType.Item.typeId,
                pfcSpecification = pfcSpecification,
                multipleSelection = multipleSelection,
                selectCodes = selectCodes,
                isLookUp = true,
            ),
        )

        // The listener is replaced on every bind, so a recycled holder reports the item it shows
        // now rather than one it showed earlier.
        binding.root.setOnClickListener { onItemClick(menuListItemData, it) }
    }

    private fun onItemClick(menuListItemData: MenuListItemData, view: View) {
        onClick.invoke(view, menuListItemData)
    }

}
