package home

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

/** The host of the exercise search fragments, which read its record state. */
interface WorkSearchView {
    val observeState: LiveData<WorkSearchState>
}

/**
 * Shows the count of the day's recorded exercises in countText while the view lives, when the host
 * is the exercise search.
 */
fun Fragment.observeWorkCount(countText: TextView) {
    (requireActivity() as? WorkSearchView)?.observeState?.observe(viewLifecycleOwner) {
        countText.text = it.workNum.toString()
    }
}
