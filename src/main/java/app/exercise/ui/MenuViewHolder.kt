/*
 * Fills a menu row with the menu's name and calorie text, and sends the bound menu to onClick when
 * the row is tapped.
 */
package app.exercise.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.WorkItemBinding
import app.ui.setOnSafeClickListener
import app.workout.WorkSearch

class MenuViewHolder(
  private val binding: WorkItemBinding,
  private val onClick: (WorkSearch.SearchMenu) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

  fun bind(menu: WorkSearch.SearchMenu) {
    binding.nameText.setText(menu.name)
    binding.descText.setText(menu.calorie)
    binding.root.setOnSafeClickListener {
      onClick(menu)
    }
  }
}
