/*
 * A title row holder for the work list; bind has no data to fill in.
 */
package app.exercise.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SearchHistoryTitleBinding
import ui.WorkUiItem

class WorkItemEmptyViewHolder(
    binding: SearchHistoryTitleBinding,
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(workUiItem: WorkUiItem) {

    }
}
