/*
 * A menu list holder whose bind does nothing, so its row shows exactly as inflated.
 */
package menu.adapter

import app.menu2.MenuListItemData
import app.ui.binding.FoodUnknownSearchTopBinding

class BlankMenuItemViewHolder(binding: FoodUnknownSearchTopBinding) : BindingViewHolder<FoodUnknownSearchTopBinding>(binding) {
    override fun bind(menuListItemData: MenuListItemData) {}
}
