/*
 * The add row of the exercise-set list, which calls onClickAdd when the whole row is tapped.
 */
package app.exercise.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.WorkExerciseSetAddBinding
import app.ui.setOnSafeClickListener
import ui.WorkExerciseSetUiItem

class ExerciseSetViewHolder(
    private val binding: WorkExerciseSetAddBinding,
    private val onClickAdd: Function0<Unit>
) : RecyclerView.ViewHolder(binding.root), ExerciseSetBindable {
    private fun onAddClick(view: View) {
        onClickAdd.invoke()
    }

    /**
     * The item is unused, and bind only attaches the click listener to the root view.
     */
    override fun bind(exerciseSetUiItem: WorkExerciseSetUiItem) {
        binding.root.setOnSafeClickListener(::onAddClick)
    }
}
