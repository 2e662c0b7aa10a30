/*
 * Shows a flat list of WorkSearch.SearchMenu rows. Each row is inflated from WorkItemBinding and
 * bound by a MenuViewHolder that reports taps through the constructor's onClick. Diffs treat menus
 * with the same code as one row, and they rebind that row when the menus are not equal.
 */
package app.exercise.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.ui.binding.WorkItemBinding
import app.workout.WorkSearch

class MenuListAdapter(
  context: Context,
  private val onClick: (WorkSearch.SearchMenu) -> Unit,
  private val layoutInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater // 各BindingにLayoutInflaterを渡すために(binding内の inflate(inflater="")に渡す)
) : ListAdapter<WorkSearch.SearchMenu, MenuViewHolder>(MenuDiffCallback) {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
    val binding = WorkItemBinding.inflate(layoutInflater, parent, false)
    return MenuViewHolder(
      binding = binding,
      onClick = onClick,
    )
  }

  override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
    val menu = getItem(position)
    holder.bind(menu)
  }

  private object MenuDiffCallback : DiffUtil.ItemCallback<WorkSearch.SearchMenu>() {

    override fun areItemsTheSame(oldItem: WorkSearch.SearchMenu, newItem: WorkSearch.SearchMenu): Boolean {
      // Identity is the code alone, so two menus with equal codes count as the same row even if
      // their names differ.
      return oldItem.code == newItem.code
    }

    override fun areContentsTheSame(oldItem: WorkSearch.SearchMenu, newItem: WorkSearch.SearchMenu): Boolean {
      return oldItem == newItem
    }
  }
}
