/*
 * Holds a divider row in the work search list; bind sets nothing on it.
 */
package app.exercise.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.WorkSearchDividerBinding
import ui.WorkUiItem

class WorkItemViewHolder(binding: WorkSearchDividerBinding) : RecyclerView.ViewHolder(binding.root) {

  fun bind(workUiItem: WorkUiItem) {
  }
}
