/*
 * Shows one work history's name and description and reports taps on the row through
 * onClickHistory.
 */
package app.exercise.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.WorkItemBinding
import app.ui.setOnSafeClickListener
import app.workout.WorkHistory
import ui.WorkUiItem
import ui.WorkUiItemHistory

class HistoryViewHolder(
    private val binding: WorkItemBinding,
    private val onClickHistory: Function1<WorkHistory, Unit>
) : RecyclerView.ViewHolder(binding.root) {
    private fun onHistoryClick(item: WorkUiItemHistory, view: View) {
        onClickHistory.invoke(item.workHistory)
    }

    fun bind(workUiItem: WorkUiItem) {
        // Any WorkUiItem that is not a WorkUiItemHistory makes this cast throw ClassCastException.
        val item = workUiItem as WorkUiItemHistory
        binding.apply {
            nameText.text = item.workHistory.name
            descText.text = item.workHistory.desc
            // Each bind replaces the listener with one that captures this item, so a tap reports
            // the history last bound to the holder.
            root.setOnSafeClickListener {
                onHistoryClick(item, it)
            }
        }
    }

}
