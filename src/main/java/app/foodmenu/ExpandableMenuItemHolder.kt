/*
 * Binds the top row of an expandable list in its collapsed state. It sets up the radio group,
 * hides the child detail view, shows the request view, and makes any tap on the row call onClick.
 */
package app.foodmenu

import android.view.View
import android.widget.RadioGroup
import app.foodsearch.ui.MenuItemListAdapter
import app.menu2.MenuListItemData
import app.ui.binding.FoodSearchChildTopBinding

/**
 * 展開表示用のViewHolder
 */
class ExpandableMenuItemHolder(
    binding: FoodSearchChildTopBinding,
    adapter: MenuItemListAdapter,
    private val onClick: () -> Unit,
    private val onCheckedChangeListener: (RadioGroup, Int) -> Unit,
) : ListItemViewHolder<FoodSearchChildTopBinding>(binding, adapter){

    override fun bindItem(
        menuListItemData: MenuListItemData,
        multipleSelection: Boolean,
        selectCodes: ArrayList<String>,
    ) {
        with(binding) {
            setupRadioGroup(root, onCheckedChangeListener)
            childBinding.root.visibility = View.GONE
            menuReqBinding.root.visibility = View.VISIBLE
            // Uses a plain click listener, unlike the my-menu rows. The tap passes no item data to
            // onClick.
            root.setOnClickListener {
                onClick()
            }
        }
    }

}
