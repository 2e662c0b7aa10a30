/*
 * A row holder that inflates the loading-item layout and has no data to bind.
 */
package app.exercise.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.WorkSearchLoadingItemBinding
import ui.WorkUiItem

class HistoryEmptyViewHolder(
    binding: WorkSearchLoadingItemBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(workUiItem: WorkUiItem) {

    }
}
