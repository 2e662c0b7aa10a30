/*
 * Shows one exercise entry's name and description and switches its controls between display and
 * edit modes, routing clicks back through two callbacks.
 */
package app.exercise.ui

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.dailyrecord.ScreenMode
import ui.WorkExerciseSetUiItem
import app.ui.binding.WorkItemBinding
import app.ui.setOnSafeClickListener
import app.workout.ExerciseEntry

class ExerciseSetItemViewHolder(
    private val binding: WorkItemBinding,
    private val onClickDelete: (exerciseSet: ExerciseEntry) -> Unit,
    private val onClickExerciseSet: (
        mode: ScreenMode, exerciseSet: ExerciseEntry
    ) -> Unit,
) : RecyclerView.ViewHolder(binding.root), ExerciseSetBindable {

    override fun bind(exerciseSetUiItem: WorkExerciseSetUiItem) {
        // Throws if the item carries no exercise set, so only items built around an entry should
        // reach this holder.
        val exerciseSet = exerciseSetUiItem.exerciseSet!!
        binding.nameText.text = exerciseSet.name
        binding.descText.text = exerciseSet.desc

        // The icon shows only in Display mode and the delete button only in Edit mode, so a mode
        // that is neither hides both.
        binding.icon.isVisible = exerciseSetUiItem.editableListMode == ScreenMode.Display
        binding.deleteButton.isVisible = exerciseSetUiItem.editableListMode == ScreenMode.Edit

        binding.deleteButton.setOnSafeClickListener {
            onClickDelete(exerciseSet)
        }

        // Passes the mode the item had when it was bound, leaving the caller to decide whether a
        // click opens or edits the entry.
        binding.root.setOnSafeClickListener {
            onClickExerciseSet(
                exerciseSetUiItem.editableListMode, exerciseSet
            )
        }
    }
}
