/*
 * Drives the keyword filter row. The search key and the search button start a search through
 * onSearch, the cancel button resets it, and typing sends searches through eventThinning. Each
 * bind registers every listener again. It keeps the text watcher in textWatcher so it can remove
 * the old one first, and a recycled holder never stacks watchers.
 */
package app.exercise.ui

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import app.config.AppConfig
import app.fps.HighFrequencyEventThinning
import app.overlay.hideKeyboardFromView
import app.ui.binding.ViewWorkMyExerciseFilterKeywordBinding
import app.ui.setOnSafeClickListener
import ui.WorkMyExerciseUiItem

class SearchViewHolder(
  val binding: ViewWorkMyExerciseFilterKeywordBinding,
  private val onSearch: (String?) -> Unit,
  private val eventThinning: HighFrequencyEventThinning = HighFrequencyEventThinning(AppConfig.eventThinningInterval()),
) : RecyclerView.ViewHolder(binding.root), UiItemBinder {

  private var textWatcher: TextWatcher? = null

  override fun bind(myExerciseUiItem: WorkMyExerciseUiItem) {
    // 検索キーボードの操作
    binding.keyword.setOnEditorActionListener { view, actionId, _ ->
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        binding.keyword.hideKeyboardFromView()
        onSearch(view.text.toString()) // 検索を実行
      }
      // Returning true marks every editor action as handled, not only search.
      return@setOnEditorActionListener true
    }
    // 検索文字を操作
    textWatcher?.let { binding.keyword.removeTextChangedListener(it) }
    binding.keyword.addTextChangedListener(
      object : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
          if (TextUtils.isEmpty(s.toString())) { // 削除ボタンの表示制御
            binding.cancel.visibility = View.GONE
          } else {
            binding.cancel.visibility = View.VISIBLE
          }
          eventThinning.cancelQueuedEvent()
          eventThinning.queueNextEvent { onSearch(s.toString()) } // 一定時間内に何度も呼ばれないようにする(イベントを絞る)
        }
      }.also { textWatcher = it }
    )
    // The watcher is attached before this call, so restoring the keyword also runs
    // afterTextChanged, which sets the cancel button's visibility to match.
    binding.keyword.setText(myExerciseUiItem.keyword)
    binding.search.setOnSafeClickListener {
      binding.keyword.hideKeyboardFromView()
      onSearch(binding.keyword.text.toString()) // 検索を実行
    }
    binding.cancel.setOnSafeClickListener {
      binding.keyword.hideKeyboardFromView()
      // Clearing the text runs the watcher too, and the watcher hides the cancel button.
      binding.keyword.setText(null)
      onSearch(null) // 検索を実行
    }
  }
}
