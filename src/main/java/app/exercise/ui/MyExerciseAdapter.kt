/*
 * Fills a list of the user's exercises that can also hold an add tile, a keyword filter, an
 * empty-result placeholder and a clear-filter row. Each item's filterableListItemType code becomes
 * the view type, and onCreateViewHolder turns that code back into a ListAction to choose a layout
 * and holder. Binding goes through one UiItemBinder cast, so holders stay unaware of the adapter.
 * The callbacks given to the constructor are passed on to holders unchanged.
 */
package app.exercise.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.dailyrecord.ListAction
import app.dailyrecord.ScreenMode
import ui.WorkMyExerciseUiItem
import app.ui.binding.ClearFilterBinding
import app.ui.binding.ExerciseFilterEmptyBinding
import app.ui.binding.ViewWorkMyExerciseFilterKeywordBinding
import app.ui.binding.WorkItemBinding
import app.ui.binding.WorkMyExerciseAddBinding
import app.workout.WorkMyExercise

class MyExerciseAdapter(
    context: Context,
    private val onSearch: (keyword: String?) -> Unit,
    private val onClickAdd: () -> Unit,
    private val onClickDelete: (exercise: WorkMyExercise) -> Unit,
    private val onClickMyExercise: (
        ScreenMode, myExercise: WorkMyExercise
    ) -> Unit,
    private val layoutInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
) : ListAdapter<WorkMyExerciseUiItem, RecyclerView.ViewHolder>(DiffCallback) {

    /**
     * DiffUtil first asks isSameItem to match an old item to a new one, and only for matched pairs
     * asks hasSameContent whether the row must be rebound.
     */
    private object DiffCallback : DiffUtil.ItemCallback<WorkMyExerciseUiItem>() {
        override fun areContentsTheSame(
            oldItem: WorkMyExerciseUiItem,
            newItem: WorkMyExerciseUiItem
        ): Boolean {
            return oldItem.hasSameContent(newItem)
        }

        override fun areItemsTheSame(
            oldItem: WorkMyExerciseUiItem,
            newItem: WorkMyExerciseUiItem
        ): Boolean {
            return oldItem.isSameItem(newItem)
        }

    }

    /**
     * Falls back to the Add code when the item or its type is null, so an item without a type
     * shows as the add tile.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position)?.filterableListItemType?.code
            ?: ListAction.Add.code
    }

    /**
     * Throws ClassCastException for any holder that does not implement UiItemBinder, so every
     * holder built in onCreateViewHolder must implement it.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as UiItemBinder).bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // The view type is always a ListAction code from getItemViewType, so each action returned
        // there needs a branch below.
        val action = ListAction.fromCode(viewType)
        when (action) {
            ListAction.Add -> {
                // Inflating with attachToParent false leaves RecyclerView to add the view to the
                // parent itself.
                val binding = WorkMyExerciseAddBinding.inflate(
                    layoutInflater, parent, false
                )
                return AddViewHolder(binding, onClickAdd)
            }

            ListAction.FilterKeyword -> {
                val binding = ViewWorkMyExerciseFilterKeywordBinding.inflate(
                    layoutInflater, parent, false
                )
                return SearchViewHolder(binding, onSearch)
            }

            ListAction.FilterEmpty -> {
                val binding = ExerciseFilterEmptyBinding.inflate(
                    layoutInflater, parent, false
                )
                return PlaceholderViewHolder(binding)
            }

            ListAction.FilterClear -> {
                val binding = ClearFilterBinding.inflate(
                    layoutInflater, parent, false
                )
                return FilterClearViewHolder(binding, onSearch)
            }

            ListAction.Menu -> {
                // Menu rows use the WorkItemBinding layout, the same one ExerciseSetItemViewHolder
                // binds.
                val binding = WorkItemBinding.inflate(
                    layoutInflater, parent, false
                )
                return MyExerciseViewHolder(
                    binding, onClickDelete, onClickMyExercise
                )
            }
        }
    }
}
