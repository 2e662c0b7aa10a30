/*
 * Fills a menu row with the item's name and calorie text, and passes the item to the given
 * callback when the row is tapped.
 */
package menu.adapter

import android.text.TextUtils
import android.view.View

import app.menu2.MenuListItemData
import app.ui.binding.FoodSearchChildBinding

import jp.co.symetec.teltaria.R

class MenuItemViewHolder(
    binding: FoodSearchChildBinding,
    private val onClick: (MenuListItemData) -> Unit,
) : BindingViewHolder<FoodSearchChildBinding>(binding) {
    override fun bind(menuListItemData: MenuListItemData) {
        val context = binding.root.context
        binding.menuName.text = menuListItemData.name
        // Both branches set visibility because a recycled holder keeps the previous item's state.
        // An empty or null cal hides the calorie view.
        if (TextUtils.isEmpty(menuListItemData.cal)) {
            binding.calorie.visibility = View.GONE
        } else {
            binding.calorie.visibility = View.VISIBLE
            binding.calorie.text = context.getString(R.string.kcal_format, menuListItemData.cal)
        }
        // The listener is replaced on every bind, so a reused row reports the item it currently
        // shows.
        binding.root.setOnClickListener { onClick(menuListItemData) }
    }
}
