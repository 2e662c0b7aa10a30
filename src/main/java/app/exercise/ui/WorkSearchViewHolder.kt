/*
 * Shows a work search entry's name and hands that same entry to onClick when the row is tapped;
 * the listener is replaced on each bind.
 */
package app.exercise.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.WorkCategoryItemBinding
import app.ui.setOnSafeClickListener
import app.workout.WorkSearch

class WorkSearchViewHolder(
  private val binding: WorkCategoryItemBinding,
  private val onClick: (WorkSearch) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

  fun bind(workSearch: WorkSearch) {
    binding.nameText.setText(workSearch.name)

    binding.root.setOnSafeClickListener {
      onClick(workSearch)
    }
  }
}
