/*
 * Builds the search header row, showing the my-exercise and exercise-set shortcuts only when the
 * constructor flags allow them, and reports each shortcut click as an ExerciseListKind.
 */
package app.exercise.ui

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import ui.ExerciseListKind
import ui.WorkUiItem
import app.ui.binding.WorkSearchTopItemBinding
import app.ui.setOnSafeClickListener

class SearchHeaderViewHolder(
    private val binding: WorkSearchTopItemBinding,
    private val showMyExercise: Boolean,
    private val showExerciseSet: Boolean,
    private val onClickSearch: (kind: ExerciseListKind) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The item is ignored, since both visibility and click targets come from constructor values
     * alone.
     */
    fun bind(workUiItem: WorkUiItem) {
        // Each button is hidden or shown together with its label, so a shortcut never appears
        // without its text.
        binding.myExerciseButton.isVisible = showMyExercise
        binding.myExerciseText.isVisible = showMyExercise

        binding.exerciseSetButton.isVisible = showExerciseSet
        binding.exerciseSetText.isVisible = showExerciseSet

        // The keyword text itself is the click target, not a separate button.
        binding.keywordText.setOnSafeClickListener {
            onClickSearch(ExerciseListKind.Keyword)
        }

        binding.categoryButton.setOnSafeClickListener {
            onClickSearch(ExerciseListKind.Category)
        }

        binding.myExerciseButton.setOnSafeClickListener {
            onClickSearch(ExerciseListKind.MyExercise)
        }

        binding.exerciseSetButton.setOnSafeClickListener {
            // ExerciseEet is the enum name used here.
            onClickSearch(ExerciseListKind.ExerciseEet)
        }
    }
}
