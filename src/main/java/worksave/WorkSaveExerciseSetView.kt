package worksave

import androidx.lifecycle.LiveData
import summary.WorkSummary

/** The host of the exercise-set form's fragments, which read the set's summary. */
interface WorkSaveExerciseSetView {
    val uiState: LiveData<WorkSummary>
}
