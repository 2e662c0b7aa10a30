/*
 * Binds the keyword field of the my-menu filter. The search key, the search button and typing all
 * call onSearch with the text, and cancel clears the field and sends null. Each keystroke cancels
 * the pending search in eventThinning and queues a new one. textWatcher keeps the listener from
 * the last bind so that it can be removed.
 */
package app.foodmenu

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import app.config.AppConfig
import app.interval.ThrottleInterval
import app.fps.HighFrequencyEventThinning
import app.foodsearch.mymenu.MyMenuListItemUiModel
import app.overlay.hideKeyboardFromView
import app.ui.binding.FoodMenuFilterKeywordBinding
import app.ui.setOnSafeClickListener

/**
 * 検索ワード入力用のViewHolder
 */
class SearchHolder(
    val binding: FoodMenuFilterKeywordBinding,
    private val onSearch: (String?) -> Unit,
    private val eventThinning: HighFrequencyEventThinning = HighFrequencyEventThinning(ThrottleInterval(AppConfig.frameRate()))
) : RecyclerView.ViewHolder(binding.root), MenuRowBinder {
    private var textWatcher: TextWatcher? = null

    override fun bindItem(myMenuListItemUiModel: MyMenuListItemUiModel) {
        binding.keyword.apply {
            setOnEditorActionListener { textView, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    binding.keyword.hideKeyboardFromView()
                    onSearch(textView.text.toString())
                }
                // Returning true marks every editor action as handled, including actions other
                // than search.
                true
            }
        }
        // Without this removal, each rebind would add one more watcher, and a single edit would
        // queue searches from each of them.
        textWatcher?.let { binding.keyword.removeTextChangedListener(it) }
        binding.keyword.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val keywordStr: String = s.toString()
                // テキスト入力完了後の処理
                if(TextUtils.isEmpty(keywordStr))
                    binding.cancel.visibility = View.GONE
                else
                    binding.cancel.visibility = View.VISIBLE

                // Cancelling before queueing means only the latest text is searched, and earlier
                // keystrokes are dropped.
                eventThinning.cancelQueuedEvent()
                eventThinning.queueNextEvent {
                    onSearch(s.toString())
                }

            }
        }.also { textWatcher = it })
        // This runs after the watcher is attached, so restoring the keyword also updates the
        // cancel visibility and queues a search.
        binding.keyword.setText(myMenuListItemUiModel.keyword)
        binding.search.setOnSafeClickListener {
            binding.keyword.hideKeyboardFromView()
            onSearch(binding.keyword.text.toString())
        }
        binding.cancel.setOnSafeClickListener {
            binding.keyword.hideKeyboardFromView()
            binding.keyword.setText(null)
            onSearch(null)
        }
    }
}
