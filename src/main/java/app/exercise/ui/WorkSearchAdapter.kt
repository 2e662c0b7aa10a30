/*
 * Lists WorkSearch entries. Each row is inflated from WorkCategoryItemBinding and bound in a
 * WorkSearchViewHolder that forwards taps to onClick. If no inflater is passed, the shared
 * inflater comes from the given context.
 */
package app.exercise.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.ui.binding.WorkCategoryItemBinding
import app.workout.WorkSearch

class WorkSearchAdapter(
  context: Context,
  private val onClick: (WorkSearch) -> Unit,
  private val layoutInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater // 各BindingにLayoutInflaterを渡すために(binding内の inflate(inflater="")に渡す)

) : ListAdapter<WorkSearch, WorkSearchViewHolder>(WorkSearchDiffCallback) {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkSearchViewHolder {
    val binding = WorkCategoryItemBinding.inflate(layoutInflater, parent, false)
    return WorkSearchViewHolder(
      binding = binding,
      onClick = onClick,
    )
  }

  override fun onBindViewHolder(holder: WorkSearchViewHolder, position: Int) {
    val workSearch = getItem(position)
    holder.bind(workSearch)
  }

  private object WorkSearchDiffCallback : DiffUtil.ItemCallback<WorkSearch>() {

    override fun areItemsTheSame(oldItem: WorkSearch, newItem: WorkSearch): Boolean {
      // Entries are matched by name, so two entries with the same name count as one row, and a
      // difference elsewhere only rebinds that row.
      return oldItem.name == newItem.name
    }

    override fun areContentsTheSame(oldItem: WorkSearch, newItem: WorkSearch): Boolean {
      return oldItem == newItem
    }
  }
}
