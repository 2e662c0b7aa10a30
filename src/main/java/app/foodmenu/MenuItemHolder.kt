/*
 * Binds one entry in a search result list. It wraps the item, the PFC feature gate and the
 * selection state into a DetailUiModel tagged with the Item view type, then hands it to
 * bindUiModel.
 */
package app.foodmenu

import android.view.View
import app.foodsearch.ui.MenuItemListAdapter
import app.menu2.MenuListItemData
import app.premium.FeatureGate
import app.ui.binding.FoodSearchChildBinding

/**
 * メニュー項目表示用のViewHolder
 */
class MenuItemHolder(
    binding: FoodSearchChildBinding,
    private val onClick: (View, MenuListItemData) -> Unit,
    private val pfcSpecification: FeatureGate,
) : ListItemViewHolder<FoodSearchChildBinding>(binding) {

    override fun bindItem(
        menuListItemData: MenuListItemData,
        multipleSelection: Boolean,
        selectCodes: ArrayList<String>
    ) {
        with(binding) {

            // The Item type id separates this row from the top row, which builds the same model
            // with TopItem.
            DetailUiModel(
                menuListItemData = menuListItemData,
                type = MenuItemListAdapter.ViewType.Item.typeId,
                pfcSpecification = pfcSpecification,
                multipleSelection = multipleSelection,
                selectCodes = selectCodes,
            ).also {m:DetailUiModel ->
                bindUiModel(binding, m)
            }

            root.setOnClickListener { v ->
                onClick(v, menuListItemData)
            }

        }
    }
}
