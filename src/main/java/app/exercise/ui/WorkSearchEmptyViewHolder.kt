/*
 * A holder for the empty search-result row; bind leaves the static layout as inflated.
 */
package app.exercise.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.WorkSearchEmptyBinding
import ui.WorkUiItem

class WorkSearchEmptyViewHolder(
    binding: WorkSearchEmptyBinding,
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(workUiItem: WorkUiItem) {

    }
}
