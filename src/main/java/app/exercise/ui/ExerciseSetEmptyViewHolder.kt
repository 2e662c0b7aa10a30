/*
 * Holds the empty filter-result row; bind ignores its item because the layout has no data to fill
 * in.
 */
package app.exercise.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.WorkExerciseSetFilterEmptyBinding
import ui.WorkExerciseSetUiItem

class ExerciseSetEmptyViewHolder(
    private val binding: WorkExerciseSetFilterEmptyBinding
) : RecyclerView.ViewHolder(binding.root), ExerciseSetBindable {
    override fun bind(exerciseSetUiItem: WorkExerciseSetUiItem) {}
}
