/*
 * Base RecyclerView holder that keeps a view binding and leaves filling it from a MenuListItemData
 * to subclasses.
 */
package menu.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import app.menu2.MenuListItemData

abstract class BindingViewHolder<T : ViewBinding>(protected val binding: T) : RecyclerView.ViewHolder(binding.root) {
    abstract fun bind(menuListItemData: MenuListItemData)
}
