/*
 * Searches menus by a free word and publishes the raw SearchQuery result, or the failure wrapped
 * in an Event, with loading set true before the request and false after it. trackItemClick reports
 * taps on result items using the search word of the most recently published result.
 */
package jp.co.symetec.teltaria.lookup

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.api3.ApiException
import app.api3.HealthRepository
import app.di.AppContainer
import app.livedata.Event
import app.menu2.MenuListItemData
import app.search.SearchQuery
import app.search.TrackingMode
import io.Logger
import kotlinx.coroutines.launch

class LookUpSearchViewModel(
    val menuSearchRepository: HealthRepository,
    private val userEventLog: AnalyticsTracker
) :
    ViewModel() {

    class LookUpSearchViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val appContainer = AppContainer.getInstance()
            val menuSearchRepository = appContainer.menuSearchRepository.get()
            val userEventLog = appContainer.userEventLog.get()
            return LookUpSearchViewModel(menuSearchRepository, userEventLog) as T
        }
    }

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = _loading

    private val _searchResultState = MutableLiveData<Event<ApiException>>()
    val searchResultStateLive: LiveData<Event<ApiException>> get() = _searchResultState

    private val _results = MutableLiveData<SearchQuery>()
    val resultsLive: LiveData<SearchQuery> get() = _results

    /**
     * Each call starts its own coroutine. With two overlapping calls, the first to finish already
     * sets loading to false, and whichever finishes last sets the published result or error.
     */
    fun search(word: String) {
        viewModelScope.launch {
            _loading.value = true
            val photoInfo = menuSearchRepository.singleFreeWordSearchV2(word, TrackingMode.NoTracking)
            _loading.value = false
            if (photoInfo.hasData()) {
                // viewModelScope runs on the main dispatcher, so value can be set directly instead
                // of posted.
                _results.value = photoInfo.requireData()
            } else {
                _searchResultState.value = Event(photoInfo.requireError())
            }
        }
    }

    fun trackItemClick(item: MenuListItemData) {
        // Items whose code is null or empty are skipped without tracking.
        if (TextUtils.isEmpty(item.code)) return
        try {
            // The search word is read from the latest published result, so it is null if no search
            // has succeeded yet. Failures while building or sending the event are logged rather
            // than thrown.
            userEventLog.track(
                AnalyticsEvent.TapLookUpFoodResultEvent(
                    item.type,
                    item.code,
                    resultsLive.value?.searchWord
                )
            )
        } catch (error: Exception) {
            Logger.logError(error, error.message)
        }
    }
}
