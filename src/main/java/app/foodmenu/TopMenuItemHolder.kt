package app.foodmenu

import android.view.View
import android.widget.RadioGroup
import app.foodsearch.ui.MenuItemListAdapter
import app.menu2.MenuListItemData
import app.premium.FeatureGate
import app.ui.binding.FoodSearchChildTopBinding

/**
 * 一番上の項目を表示するViewHolder
 */
class TopMenuItemHolder(
    binding: FoodSearchChildTopBinding,
    adapter: MenuItemListAdapter,
    private val onClick: (View, MenuListItemData) -> Unit,
    private val onCheckedChangeListener: (RadioGroup, Int) -> Unit,
    private val pfcSpecification: FeatureGate,
) : ListItemViewHolder<FoodSearchChildTopBinding>(binding, adapter) {

    /**
     * Binds the top row with the TopItem type id. The click listener is replaced on every bind, so
     * a recycled holder always reports the view and data of its current item.
     */
    override fun bindItem(
        menuListItemData: MenuListItemData,
        multipleSelection: Boolean,
        selectCodes: ArrayList<String>,
    ) {

        with(binding) {
            setupRadioGroup(root, onCheckedChangeListener)

            bindUiModel(childBinding, DetailUiModel(
                menuListItemData = menuListItemData,
                type = MenuItemListAdapter.ViewType.TopItem.typeId,
                pfcSpecification = pfcSpecification,
                multipleSelection = multipleSelection,
                selectCodes = selectCodes,
            ))


            root.setOnClickListener { view ->
                onClick(view, menuListItemData)
            }

        }

    }

}
