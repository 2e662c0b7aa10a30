/*
 * Runs a free-word menu search for the word of the selected lookup item and turns the result into
 * a suggestion list. The search method sets loading around the repository call. It then publishes
 * the built menu items, emits on refreshFlow when none were built, or wraps the error in an Event.
 * The selected item must be assigned before search or trackItemClick runs, since both read its
 * word.
 */
package jp.co.symetec.teltaria.lookup

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.api3.ApiException
import app.api3.HealthRepository
import app.teltaria.util.DiaryJsonParser
import app.di.AppContainer
import app.livedata.Event
import app.menu2.MenuListItemData
import app.search.TrackingMode
import category.LookUpItem
import io.Logger
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class LookUpRecommendSearchViewModel(
    val menuSearchRepository: HealthRepository,
    private val userEventLog: AnalyticsTracker
) : ViewModel() {

    class LookUpRecommendSearchViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val appContainer = AppContainer.getInstance()
            val menuSearchRepository = appContainer.menuSearchRepository.get()
            val userEventLog = appContainer.userEventLog.get()
            return LookUpRecommendSearchViewModel(menuSearchRepository, userEventLog) as T
        }
    }

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = _loading

    private val _searchResultState = MutableLiveData<Event<ApiException>>()
    val searchResultStateLive: LiveData<Event<ApiException>> get() = _searchResultState

    private val _suggestions = MutableLiveData<ArrayList<MenuListItemData>>()
    val suggestionsLive: LiveData<ArrayList<MenuListItemData>> get() = _suggestions

    /**
     * With no replay, an emission made while nothing is collecting is lost rather than held for
     * later subscribers.
     */
    private val _refreshFlow = MutableSharedFlow<Unit>()
    val refreshFlow: SharedFlow<Unit> get() = _refreshFlow

    var pageIndex = 0
    var isEditing: Boolean = false
    /**
     * Accessing this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var selected: LookUpItem
    var query = ""

    fun search(context: Context) {
        // Only a weak reference is held across the suspending call, so the coroutine does not keep
        // the Context alive. If the Context has been collected by the time data arrives, the
        // result is dropped and only loading changes.
        val contextRef = WeakReference(context)
        viewModelScope.launch {
            _loading.value = true
            val photoInfo = menuSearchRepository.singleFreeWordSearchV2(selected.getWord(), TrackingMode.NoTracking)
            _loading.value = false
            if (photoInfo.hasData()) {
                contextRef.get()?.let {
                    val menuItems = DiaryJsonParser.buildMenuItems(it, photoInfo.requireData().menus, false)
                    if (menuItems.isEmpty()) {
                        _refreshFlow.emit(Unit)
                    } else {
                        // Prepends a message row built from an empty string. Three menu items are
                        // therefore published as four entries, with the real items starting at
                        // index 1.
                        menuItems.add(0, MenuListItemData.Factory().fromMessage(""))
                        _suggestions.value = menuItems
                    }
                }
            } else {
                _searchResultState.value = Event(photoInfo.requireError())
            }
        }
    }

    fun trackItemClick(item: MenuListItemData) {
        // TextUtils.isEmpty also treats null as empty, so items with no code are not tracked.
        if (TextUtils.isEmpty(item.code)) return
        // An exception from the tracker, or from reading an unassigned selected, is logged here
        // instead of reaching the click handler.
        try {
            userEventLog.track(
                AnalyticsEvent.TapLookUpRecommendSearchResultEvent(
                    item.type,
                    item.code,
                    selected.getWord()
                )
            )
        } catch (error: Exception) {
            Logger.logError(error, error.message)
        }
    }
}
