package home

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import worksave.WorkSaveExerciseSetView

/** The host of the exercise search fragments, which read its record state. */
interface WorkSearchView {
    val observeState: LiveData<WorkSearchState>
}

/**
 * Shows the count in countText while the view lives: the day's recorded exercises when the host is
 * the exercise search, the set's exercises when it is the exercise-set form.
 */
fun Fragment.observeWorkCount(countText: TextView) {
    when (val host = requireActivity()) {
        is WorkSearchView -> host.observeState.observe(viewLifecycleOwner) { countText.text = it.workNum.toString() }
        is WorkSaveExerciseSetView -> host.uiState.observe(viewLifecycleOwner) { countText.text = it.count.toString() }
    }
}
