package home

import androidx.lifecycle.LiveData

/** The host of the exercise search fragments, which read its record state. */
interface WorkSearchView {
    val observeState: LiveData<WorkSearchState>
}
