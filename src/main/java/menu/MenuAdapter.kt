/*
 * Shows menu search results in a RecyclerView list. The first row always uses the message layout,
 * and every later row uses the item layout. Item rows get the click callback and message rows do
 * not. ListAdapter diffs each submitted list with MenuItemDiffCallback, and binding is handed to
 * each holder's bind.
 */
package menu

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBinding
import app.menu2.MenuListItemData
import app.ui.binding.FoodSearchChildBinding
import app.ui.binding.FoodUnknownSearchTopBinding
import menu.adapter.BindingViewHolder
import menu.adapter.BlankMenuItemViewHolder
import menu.adapter.MenuItemViewHolder

class MenuAdapter(
    context: Context,
    private val onClickItem: (itemData: MenuListItemData) -> Unit,
    private val layoutInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
) : ListAdapter<MenuListItemData, BindingViewHolder<out ViewBinding>>(MenuItemDiffCallback) {

    /**
     * The numeric type values are what getItemViewType returns and what onCreateViewHolder
     * compares against.
     */
    enum class MenuViewType(val type: Int) { Message(0), Item(1) }

    override fun onBindViewHolder(holder: BindingViewHolder<out ViewBinding>, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<out ViewBinding> {
        if (viewType == MenuViewType.Message.type) {
            val binding = FoodUnknownSearchTopBinding.inflate(layoutInflater, parent, false)
            return BlankMenuItemViewHolder(binding)
        } else {
            val binding = FoodSearchChildBinding.inflate(layoutInflater, parent, false)
            return MenuItemViewHolder(binding, onClickItem)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The view type depends only on position. For a list of three items, position 0 is Message
        // and positions 1 and 2 are Item, so the first element must be the header entry.
        return if (position == 0) MenuViewType.Message.type else MenuViewType.Item.type
    }

    private object MenuItemDiffCallback : DiffUtil.ItemCallback<MenuListItemData>() {

        /**
         * Rows count as the same when both type and code match, even if other fields changed.
         * Those rows are then rebound instead of being removed and inserted again.
         */
        override fun areItemsTheSame(oldItem: MenuListItemData, newItem: MenuListItemData): Boolean =
            oldItem.type == newItem.type && oldItem.code == newItem.code

        override fun areContentsTheSame(
            oldItem: MenuListItemData,
            newItem: MenuListItemData
        ): Boolean = oldItem == newItem
    }

}
