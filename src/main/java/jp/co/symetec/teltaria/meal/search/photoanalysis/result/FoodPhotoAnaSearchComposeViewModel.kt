/*
 * Runs free-word menu searches for a photo-analysis result and publishes loading, error and result
 * state as StateFlows. updateSearchParams stores the dish, photo and tracking context.
 * selectKeyword or search then query the repository in viewModelScope, log an analytics event on
 * success and keep the matched item. Each change to the shown data ends in rebuildResults, which
 * republishes a snapshot with keywords derived from the stored dish. The nested factory builds the
 * model from AppContainer's repository and tracker.
 */
package jp.co.symetec.teltaria.meal.search.photoanalysis.result

import app.dish.DishData
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.api3.ApiException
import app.api3.HealthRepository
import app.di.AppContainer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.search.SearchQuery
import app.search.TrackingMode

class FoodPhotoAnaSearchComposeViewModel(
    private val menuSearchRepository: HealthRepository,
    private val userEventLog: AnalyticsTracker
) : ViewModel() {

    /**
     * Loading flow defaulting to false
     */
    private val _loadingFlow = MutableStateFlow(false)
    val loadingFlow: StateFlow<Boolean> = _loadingFlow

    /**
     * Error flow defaulting to null
     */
    private val _errorFlow = MutableStateFlow<ApiException?>(null)
    val errorFlow: StateFlow<ApiException?> = _errorFlow

    /**
     * Search state snapshot published through the result flow
     */
    class SearchState(
        val currentMenuCode: String?,
        val matchedItem: SearchQuery?,
        val keywords: List<String>
    )
    private val _resultFlow = MutableStateFlow<SearchState?>(null)
    val resultFlow: StateFlow<SearchState?> = _resultFlow

    private var searchResult: DishData? = null
    private var photoId: String = ""
    private var source: String = ""
    private var type: String = ""
    private var currentMenuCode: String = ""
    /**
     * Class id of the keyword being searched. selectKeyword sets it, and it is read when a search
     * succeeds to choose the event's searchType.
     */
    private var classCode: String? = null
    /**
     * Copied from classCode only after a successful search, so it matches the result currently
     * held in matchedItem.
     */
    var pendingClassCode: String? = null
        private set

    /**
     * Matched item from repository
     */
    private var matchedItem: SearchQuery? = null

    val searchResultId: String?
        get() = searchResult?.dishId

    /**
     * Clears the match and both class codes but keeps the search parameters, so the new snapshot
     * carries only the keywords and menu code.
     */
    fun reset() {
        matchedItem = null
        pendingClassCode = null
        classCode = null
        rebuildResults()
    }

    fun clearError() {
        _errorFlow.value = null
    }

    fun clearClassCode() {
        classCode = null
    }

    fun selectKeyword(keyword: String) {
        classCode = null
        // When several entries share the keyword, the first one's classId wins. If there is no
        // entry or the classId is null, classCode stays null and the search is logged as
        // "keyword".
        searchResult?.searchDatas?.firstOrNull { it.search_keyword == keyword }?.classId?.let {
            classCode = it
        }
        search(keyword)
    }

    fun search(word: String) {
        viewModelScope.launch {
            _loadingFlow.value = true
            val result = menuSearchRepository.singleFreeWordSearchV2(word, TrackingMode.Tracking)
            _loadingFlow.value = false
            // On failure matchedItem and pendingClassCode keep their earlier values, and only the
            // error flow changes.
            if (result.hasData()) {
                userEventLog.track(
                    AnalyticsEvent.PhotoAnalysisMenuEvents.photoAnalysisSearch(
                        photoId = photoId,
                        dishId = searchResult?.dishId.orEmpty(),
                        searchType = if (classCode != null) "class" else "keyword",
                        source = source,
                        type = type
                    )
                )
                matchedItem = result.requireData()
                pendingClassCode = classCode
                rebuildResults()
            } else {
                _errorFlow.value = result.error
            }
        }
    }

    fun updateSearchParams(
        currentMenuCode: String,
        searchResult: DishData?,
        photoId: String,
        source: String,
        type: String
    ) {
        this.currentMenuCode = currentMenuCode
        this.searchResult = searchResult
        this.photoId = photoId
        this.source = source
        this.type = type
        rebuildResults()
    }

    private fun rebuildResults() {
        // Every whole keyword is added first, then every keyword split on single spaces. For
        // example, "grilled fish" and "rice" give ["grilled fish", "rice", "grilled", "fish",
        // "rice"].
        val keywords = mutableListOf<String>()
        val conditions = searchResult?.searchDatas
        conditions?.forEach { condition ->
            keywords.add(condition.search_keyword)
        }
        conditions?.forEach { condition ->
            keywords.addAll(condition.search_keyword.split(" "))
        }
        // SearchState has no equals override, so each new instance differs from the last and the
        // StateFlow emits even when the contents are the same.
        _resultFlow.value = SearchState(
            currentMenuCode = currentMenuCode,
            matchedItem = matchedItem,
            keywords = keywords.toList()
        )
    }

    /**
     * Ignores modelClass and always builds this view model, so the cast below holds only when this
     * type is requested.
     */
    class FoodPhotoAnaSearchViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val menuSearchRepository = AppContainer.getInstance()
                .menuSearchRepository
                .get()
            val userEventLog = AppContainer.getInstance()
                .userEventLog
                .get()

            @Suppress("UNCHECKED_CAST")
            return FoodPhotoAnaSearchComposeViewModel(
                menuSearchRepository = menuSearchRepository,
                userEventLog = userEventLog
            ) as T
        }
    }
}
