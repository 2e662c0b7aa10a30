/*
 * Holds scroll and text state for the lookup input screen and sends an analytics event the first
 * time the bottom is reached. The factory takes the tracker from AppContainer. Callers push text
 * with updateText and observe it through textStateFlow.
 */
package jp.co.symetec.teltaria.lookup

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.AppContainer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class LookUpInputViewModel(
    private val userEventLog: AnalyticsTracker
) : ViewModel() {

    class LookUpInputViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val userEventLog = AppContainer.getInstance().userEventLog.get()
            return LookUpInputViewModel(userEventLog) as T
        }
    }

    var scrollPosition = 0
    var isBottomReached = false

    /**
     * Set once and never cleared, so it lasts for the whole life of the ViewModel.
     */
    private var scrollBottomSent = false

    var currentWord = ""
    /**
     * A StateFlow emits only when the new value differs from the current one, so setting the same
     * text again reaches no collector.
     */
    private val _textState = MutableStateFlow("")
    val textStateFlow: StateFlow<String> = _textState

    /**
     * 最下部へのスクロールを一度だけ記録する
     */
    fun onScrolledToBottom() {
        if (scrollBottomSent) return
        scrollBottomSent = true
        userEventLog.track(AnalyticsEvent.TrackedEvent("scroll_bottom"))
    }

    fun updateText(text: String) {
        _textState.value = text
    }
}
