/*
 * The filter-clear row of the exercise-set list; tapping its clear button resets the search by
 * sending null to onSearch.
 */
package app.exercise.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.WorkExerciseSetFilterClearBinding
import app.ui.setOnSafeClickListener
import ui.WorkExerciseSetUiItem

class SearchButtonViewHolder(
    private val binding: WorkExerciseSetFilterClearBinding,
    private val onSearch: Function1<String?, Unit>
) : RecyclerView.ViewHolder(binding.root), ExerciseSetBindable {
    private fun onButtonClick(view: View) {
        // Sends null, the same value ExerciseSetFilterKeywordViewHolder sends after clearing its keyword.
        onSearch.invoke(null)
    }

    /**
     * The item carries nothing this row shows, so bind only wires the clear button.
     */
    override fun bind(exerciseSetUiItem: WorkExerciseSetUiItem) {
        binding.apply {
            clearButton.setOnSafeClickListener {
                onButtonClick(it)
            }
        }
    }
}
