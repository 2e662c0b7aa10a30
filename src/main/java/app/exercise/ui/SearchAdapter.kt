/*
 * Fills the search screen's list with a header of search shortcuts, a divider, a loading row, a
 * history title, history rows and an empty-result row. Each WorkUiItem's type value is the view
 * type, and onCreateViewHolder maps it back through WorkUiType.fromValue to a layout and holder.
 * onBindViewHolder then dispatches on the holder's class, not on the item type, to call that
 * holder's own bind. The two show flags reach only the header.
 */
package app.exercise.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ui.ExerciseListKind
import ui.WorkUiItem
import ui.WorkUiType
import app.ui.binding.SearchHistoryTitleBinding
import app.ui.binding.WorkItemBinding
import app.ui.binding.WorkSearchDividerBinding
import app.ui.binding.WorkSearchEmptyBinding
import app.ui.binding.WorkSearchLoadingItemBinding
import app.ui.binding.WorkSearchTopItemBinding
import app.workout.WorkHistory

/**
 * showMyExercise and showExerciseSet are fixed for the adapter's lifetime, so changing which
 * header buttons appear needs a new adapter.
 */
class SearchAdapter(
    context: Context,
    private val showMyExercise: Boolean,
    private val showExerciseSet: Boolean,
    private val onClickSearch: (key: ExerciseListKind) -> Unit,
    private val onClickHistory: (work: WorkHistory) -> Unit,
    private val layoutInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
) : ListAdapter<WorkUiItem, RecyclerView.ViewHolder>(DiffCallback) {

    private object DiffCallback : DiffUtil.ItemCallback<WorkUiItem>() {
        override fun areContentsTheSame(
            oldItem: WorkUiItem,
            newItem: WorkUiItem
        ): Boolean {
            // areContentsTheSame runs only for pairs that areItemsTheSame has already matched.
            return oldItem.isSameContent(newItem)
        }

        override fun areItemsTheSame(
            oldItem: WorkUiItem,
            newItem: WorkUiItem
        ): Boolean {
            // Because items match only when their contents are equal, DiffUtil never sees an
            // in-place change, and an edited item is removed and inserted again.
            return oldItem.isSameContent(newItem)
        }

    }

    override fun getItemViewType(position: Int): Int {
        // An item with a null type is shown as the Top header.
        return getItem(position)?.type?.value ?: WorkUiType.Top.value
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // A holder of any class not listed here is left unbound, so each holder class created
        // below needs a matching branch.
        when (viewHolder) {
            is SearchHeaderViewHolder -> viewHolder.bind(getItem(position))
            is WorkItemViewHolder -> viewHolder.bind(getItem(position))
            is HistoryEmptyViewHolder -> viewHolder.bind(getItem(position))
            is WorkItemEmptyViewHolder -> viewHolder.bind(getItem(position))
            is HistoryViewHolder -> viewHolder.bind(getItem(position))
            is WorkSearchEmptyViewHolder -> viewHolder.bind(getItem(position))
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Each WorkUiType below returns a different holder class, and onBindViewHolder finds the
        // bind to call only by that class.
        when (WorkUiType.fromValue(viewType)) {

            WorkUiType.Top -> {
                val binding = WorkSearchTopItemBinding.inflate(
                    layoutInflater, parent, false
                )
                // The header alone receives the two show flags and the search callback, so no
                // other row can start a search.
                return SearchHeaderViewHolder(
                    binding,
                    showMyExercise,
                    showExerciseSet,
                    onClickSearch
                )
            }

            WorkUiType.Divider -> {
                val binding = WorkSearchDividerBinding.inflate(
                    layoutInflater, parent, false
                )
                return WorkItemViewHolder(binding)
            }

            WorkUiType.Loading -> {
                val binding = WorkSearchLoadingItemBinding.inflate(
                    layoutInflater, parent, false
                )
                return HistoryEmptyViewHolder(binding)
            }

            WorkUiType.HistoryTitle -> {
                val binding = SearchHistoryTitleBinding.inflate(
                    layoutInflater, parent, false
                )
                return WorkItemEmptyViewHolder(binding)
            }

            WorkUiType.History -> {
                val binding = WorkItemBinding.inflate(
                    layoutInflater, parent, false
                )
                // History rows reuse the WorkItemBinding layout and report clicks through
                // onClickHistory.
                return HistoryViewHolder(
                    binding,
                    onClickHistory
                )
            }

            WorkUiType.Empty -> {
                val binding = WorkSearchEmptyBinding.inflate(
                    layoutInflater, parent, false
                )
                return WorkSearchEmptyViewHolder(binding)
            }
        }
    }
}
