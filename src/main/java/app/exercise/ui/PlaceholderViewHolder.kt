/*
 * Holds a static empty-filter row; bind has nothing to fill, so the layout shows as inflated.
 */
package app.exercise.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ExerciseFilterEmptyBinding
import ui.WorkMyExerciseUiItem

class PlaceholderViewHolder(
  private val binding: ExerciseFilterEmptyBinding,
) : RecyclerView.ViewHolder(binding.root), UiItemBinder {

  override fun bind(myExerciseUiItem: WorkMyExerciseUiItem) {
  }
}
