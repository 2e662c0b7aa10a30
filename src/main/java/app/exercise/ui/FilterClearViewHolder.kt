/*
 * Shows a clear button that, when clicked, calls onSearch with a null keyword instead of a typed
 * one.
 */
package app.exercise.ui

import androidx.recyclerview.widget.RecyclerView
import ui.WorkMyExerciseUiItem
import app.ui.binding.ClearFilterBinding
import app.ui.setOnSafeClickListener

class FilterClearViewHolder(
    private val binding: ClearFilterBinding,
    private val onSearch: (keyword: String?) -> Unit,
) : RecyclerView.ViewHolder(binding.root), UiItemBinder {

    override fun bind(myExerciseUiItem: WorkMyExerciseUiItem) {
        binding.clearButton.setOnSafeClickListener {
            // MyExerciseAdapter hands this holder the same onSearch it gives SearchViewHolder, so
            // null is what tells the two calls apart.
            onSearch(null)
        }
    }
}
