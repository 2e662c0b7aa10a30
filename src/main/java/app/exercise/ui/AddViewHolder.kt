/*
 * Shows the tile that starts adding an exercise, forwarding each click on its root view to the
 * onClickAdd callback.
 */
package app.exercise.ui

import androidx.recyclerview.widget.RecyclerView
import ui.WorkMyExerciseUiItem
import app.ui.binding.WorkMyExerciseAddBinding
import app.ui.setOnSafeClickListener

class AddViewHolder(
    private val binding: WorkMyExerciseAddBinding,
    private val onClickAdd: () -> Unit,
) : RecyclerView.ViewHolder(binding.root), UiItemBinder {

    /**
     * Ignores the item it gets, because the tile looks the same for every item and only its click
     * listener is set.
     */
    override fun bind(myExerciseUiItem: WorkMyExerciseUiItem) {
        binding.root.setOnSafeClickListener {
            onClickAdd()
        }

    }
}
