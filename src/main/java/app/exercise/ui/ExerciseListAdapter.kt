/*
 * Renders one RecyclerView list that mixes exercise-set rows, an add row, a keyword filter row, a
 * filter-clear row and an empty-filter row. Each item reports its row kind through
 * filterableListItemType. getItemViewType turns that into an int code, and onCreateViewHolder
 * turns the code back into a ListAction to pick the binding and holder. Every holder gets the
 * callbacks given to the constructor, so the screen logic stays with the caller. Binding goes
 * through the shared ExerciseSetBindable interface, and list diffs defer to the item's own
 * comparison methods.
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
import app.ui.binding.ExerciseFilterKeywordBinding
import app.ui.binding.WorkExerciseSetAddBinding
import app.ui.binding.WorkExerciseSetFilterClearBinding
import app.ui.binding.WorkExerciseSetFilterEmptyBinding
import app.ui.binding.WorkItemBinding
import app.workout.ExerciseEntry
import ui.WorkExerciseSetUiItem

class ExerciseListAdapter(
  context: Context,
  private val onSearch: (String?) -> Unit,
  private val onClickAdd: () -> Unit,
  private val onClickDelete: (ExerciseEntry) -> Unit,
  private val onClickExerciseSet: (ScreenMode, ExerciseEntry) -> Unit,
  private val layoutInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater // 各BindingにLayoutInflaterを渡すために(binding内の inflate(inflater="")に渡す)

) : ListAdapter<WorkExerciseSetUiItem, RecyclerView.ViewHolder>(ExerciseDiffCallback) {

  override fun getItemViewType(position: Int): Int {
    // An item without a row kind falls back to the add row's code, so it is inflated and bound as
    // an add row.
    return getItem(position)?.filterableListItemType?.code ?: ListAction.Add.code
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (ListAction.fromCode(viewType)) {
      ListAction.Menu -> ExerciseSetItemViewHolder(
        binding = WorkItemBinding.inflate(layoutInflater, parent, false),
        onClickDelete = onClickDelete,
        onClickExerciseSet = onClickExerciseSet,
      )
      ListAction.Add -> ExerciseSetViewHolder(
        binding = WorkExerciseSetAddBinding.inflate(layoutInflater, parent, false),
        onClickAdd = onClickAdd,
      )
      ListAction.FilterKeyword -> ExerciseSetFilterKeywordViewHolder(
        binding = ExerciseFilterKeywordBinding.inflate(layoutInflater, parent, false),
        onSearch = onSearch
      )
      // The clear row also gets onSearch, so clearing the filter reports through the same callback
      // as typing a keyword.
      ListAction.FilterClear -> SearchButtonViewHolder(
        binding = WorkExerciseSetFilterClearBinding.inflate(layoutInflater, parent, false),
        onSearch = onSearch,
      )
      ListAction.FilterEmpty -> ExerciseSetEmptyViewHolder(
        binding = WorkExerciseSetFilterEmptyBinding.inflate(layoutInflater, parent, false),
      )

    }
  }

  override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
    // The holder is cast to ExerciseSetBindable, so every holder made in onCreateViewHolder must
    // implement it, or binding throws ClassCastException.
    val menu = getItem(position)
    (viewHolder as ExerciseSetBindable).bind(menu)
  }

  private object ExerciseDiffCallback : DiffUtil.ItemCallback<WorkExerciseSetUiItem>() {

    override fun areItemsTheSame(oldItem: WorkExerciseSetUiItem, newItem: WorkExerciseSetUiItem): Boolean =
      oldItem.isSameItem(newItem)


    override fun areContentsTheSame(oldItem: WorkExerciseSetUiItem, newItem: WorkExerciseSetUiItem): Boolean =
      oldItem.hasSameContent(newItem)
  }
}
