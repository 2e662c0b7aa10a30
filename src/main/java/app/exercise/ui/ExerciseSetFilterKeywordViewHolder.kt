/*
 * A search-keyword row that forwards keywords to onSearch along three paths. Typed edits show or
 * hide the clear button and are handed to eventThinning. The keyboard search action and the search
 * button send the current text at once. The clear button empties the field and sends null. bind
 * installs every listener and may run again when the holder is recycled.
 */
package app.exercise.ui

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.fps.HighFrequencyEventThinning
import app.overlay.hideKeyboardFromView
import app.ui.binding.ExerciseFilterKeywordBinding
import app.ui.setOnSafeClickListener
import app.config.AppConfig
import ui.WorkExerciseSetUiItem

class ExerciseSetFilterKeywordViewHolder(
    val binding: ExerciseFilterKeywordBinding,
    private val onSearch: Function1<String?, Unit>,
    private val eventThinning: HighFrequencyEventThinning = HighFrequencyEventThinning(AppConfig.eventThinningInterval())
) : RecyclerView.ViewHolder(binding.root), ExerciseSetBindable {
    /**
     * The watcher installed by the latest bind, kept so the next bind can remove it.
     */
    private var textWatcher: TextWatcher? = null

    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Every action returns true, so the editor treats all IME actions as handled, but only the
        // search action starts a search.
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                binding.keyword.hideKeyboardFromView()
                onSearch.invoke(view.text.toString())
            }
        }
        return true
    }

    private fun onSearchClick(view: View) {
        binding.keyword.hideKeyboardFromView()
        onSearch.invoke(binding.keyword.text.toString())
    }

    private fun onClearClick(view: View) {
        binding.keyword.hideKeyboardFromView()
        binding.keyword.setText(null as CharSequence?)
        onSearch.invoke(null)
    }

    override fun bind(exerciseSetUiItem: WorkExerciseSetUiItem) {
        binding.apply {
            keyword.setOnEditorActionListener(::onEditorAction)
            // The previous watcher is removed first; without this, each rebind of a recycled
            // holder would add another watcher and repeat every search.
            textWatcher?.let { keyword.removeTextChangedListener(it) }
            val newWatcher = object :
                TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    when {
                        TextUtils.isEmpty(s.toString()) -> binding.cancel.visibility = View.GONE
                        else -> binding.cancel.visibility = View.VISIBLE
                    }
                    // Any queued search is dropped before the new one is queued, so a run of edits
                    // leaves only the latest text pending in eventThinning.
                    eventThinning.cancelQueuedEvent()
                    eventThinning.queueNextEvent {
                        onSearch.invoke(s.toString())
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            }
            keyword.addTextChangedListener(newWatcher)
            textWatcher = newWatcher
            // The text is set after the watcher is attached, so the bound keyword also sets the
            // clear button's visibility and queues a search with it.
            keyword.setText(exerciseSetUiItem.keyword)
            search.setOnSafeClickListener(::onSearchClick)
            cancel.setOnSafeClickListener(::onClearClick)
        }
    }
}
