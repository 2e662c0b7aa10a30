/*
 * Holds the state of a food search screen. It runs single and multi keyword searches through
 * HealthRepository and keeps the result list in LiveData, with a matching list of per-row
 * FoodSearchItem flags. It also records chosen foods through the two add-food use cases. The
 * screen picks a row with setSelection, and the selectedItem getters and setters,
 * searchAgainAndReplace and removeSelectedItem then act on that index. Requests run in
 * viewModelScope with loading flags set around them, failures arrive as one-shot Event wrappers on
 * errorEventLive, and outcomes are also tracked in the AppContainer user event log.
 */
package jp.co.symetec.teltaria.meal.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsEvent
import app.api3.ApiException
import app.api3.HealthRepository
import app.api3.HttpApiException
import app.data.AppPrefs
import app.date.DateStamp
import app.date.DateStampParser
import app.di.AppContainer
import app.foodsearch.ui.FoodSearchItem
import app.livedata.Event
import app.livedata.event
import app.meal.editing.EditingMenuItem
import app.meal2.RecordAddFoods
import app.meal2.fromCode
import app.menu2.MenuListItemData
import app.mealsearch.FreeWordSearch
import app.mealsearch.createMealSearchTypeCode
import app.mealsearch.MealSearchTypeCode
import app.number.TwoDecimalValue
import app.search.FreeWordSearchCode
import app.search.SearchQuery
import app.search.TrackingMode
import app.record.RecordAddFoodListUseCase
import app.record.RecordAddFoodUseCase
import domain.repository.ChallengeRepository
import kotlinx.coroutines.launch

class FoodSearchViewModel(
    private val recordAddFoodUseCase: RecordAddFoodUseCase,
    private val recordAddFoodListUseCase: RecordAddFoodListUseCase,
    private val menuSearchRepository: HealthRepository,
    private val challengeRepository: ChallengeRepository,
    private val systemFlags: AppPrefs
) : ViewModel() {

    /**
     * recordAddFoods passes this text to DateStamp and addFood passes it to DateStampParser as the
     * record date. recordAddFoods throws if it is still null.
     */
    var searchKeyword: String? = null
    /**
     * Converted by fromCode into the eating time for both add paths, and sent raw in the analytics
     * events. recordAddFoods throws if fromCode returns null for it.
     */
    var mealType: Int = 0
    /**
     * Set to 1 after every successful add; nothing in this class resets it.
     */
    var currentAddedFoodResult: Int = 0
    /**
     * Passed unchanged to both add-food use cases.
     */
    var isHistoryMode: Boolean = false

    private val _visible = MutableLiveData<Boolean>()
    val visibleLive: LiveData<Boolean> = _visible

    private val _itemCount = MutableLiveData<Int>()
    val itemCountLive: LiveData<Int> = _itemCount

    private val _searchResults = MutableLiveData<ArrayList<SearchQuery>>()
    val searchResultsLive: LiveData<ArrayList<SearchQuery>> = _searchResults

    private val _selectedResult = MutableLiveData<SearchQuery>()
    val selectedResultLive: LiveData<SearchQuery> = _selectedResult

    private val _loading = MutableLiveData<Boolean>()
    val loadingLive: LiveData<Boolean> = _loading

    private val _singleSearchLoading = MutableLiveData<Boolean>()
    val singleSearchLoadingLive: LiveData<Boolean> = _singleSearchLoading

    private val _errorEvent = MutableLiveData<Event<ApiException>>()
    val errorEventLive: LiveData<Event<ApiException>> = _errorEvent

    private val _addFoodEvent = MutableLiveData<Event<Unit>>()
    val addFoodEventLive: LiveData<Event<Unit>> = _addFoodEvent

    private val _challengeMenusEmpty = MutableLiveData<Boolean>()
    val challengeMenusEmptyLive: LiveData<Boolean> = _challengeMenusEmpty

    private val _addedFoodType = MutableLiveData<Event<MealSearchTypeCode>>()
    val addedFoodTypeLive: LiveData<Event<MealSearchTypeCode>> = _addedFoodType

    /**
     * Index into both the search results and searchItems. It changes only through setSelection,
     * and removeSelectedItem resets it to null.
     */
    var selectedIndex: Int? = null
        private set
    var selectedSource: FreeWordSearchCode? = null

    /**
     * Per-row flags kept parallel to the results. search rebuilds it with one entry per result and
     * removeSelectedItem removes the same index from both lists, so entry i describes result i.
     */
    private val searchItems = ArrayList<FoodSearchItem>()

    val searchResultsCount: Int
        get() = _searchResults.value?.size ?: 0

    /**
     * Like the other selectedItem getters, returns null instead of throwing when nothing is
     * selected or the index is past the end of searchItems.
     */
    val selectedItemText: String?
        get() = selectedIndex?.let { index ->
            if (index < searchItems.size) searchItems[index].keywordAfter else null
        }

    val selectedItemLabel: String?
        get() = selectedIndex?.let { index ->
            if (index < searchItems.size) searchItems[index].keywordBefore else null
        }

    // Prefers the replaced keyword and falls back to the original one.
    val selectedItemDisplayName: String?
        get() = selectedIndex?.let { index ->
            if (index < searchItems.size) {
                val after = searchItems[index].keywordAfter
                // An empty keywordAfter counts as missing, so a row replaced with an empty string
                // still shows keywordBefore.
                if (!after.isNullOrEmpty()) searchItems[index].keywordAfter else searchItems[index].keywordBefore
            } else {
                null
            }
        }

    val selectedItemChecked: Boolean?
        get() = selectedIndex?.let { index ->
            if (index < searchItems.size) searchItems[index].checked else null
        }

    val selectedItemStarred: Boolean?
        get() = selectedIndex?.let { index ->
            if (index < searchItems.size) searchItems[index].starred else null
        }

    val selectedItemHidden: Boolean?
        get() = selectedIndex?.let { index ->
            if (index < searchItems.size) searchItems[index].hidden else null
        }

    val isSearchResultsEmpty: Boolean
        get() = (_searchResults.value?.size ?: 0) == 0

    /**
     * Uses its own loading flag, separate from loadingLive. On success it sets selectedResultLive
     * and leaves the result list and searchItems untouched.
     */
    fun singleSearch(word: String) {
        viewModelScope.launch {
            _singleSearchLoading.value = true
            val res = menuSearchRepository.singleFreeWordSearchV2(word, TrackingMode.Tracking)
            _singleSearchLoading.value = false
            if (res.hasData()) {
                _selectedResult.value = res.requireData()
                _selectedResult.value?.let { reportMatchRate(it) }
            } else {
                _errorEvent.value = Event(res.requireError())
            }
        }
    }

    /**
     * Reruns the search for the selected row and puts the new SearchQuery into the same slot of
     * the existing list. searchItems is left as it is, so that row's flags survive. With no
     * selection, a successful result changes nothing.
     */
    fun searchAgainAndReplace(word: String, mode: TrackingMode) {
        viewModelScope.launch {
            _loading.value = true
            val res = menuSearchRepository.singleFreeWordSearchV2(word, mode)
            _loading.value = false
            if (res.hasData()) {
                selectedIndex?.let { index ->
                    val results = searchResultsLive.value
                    if (results != null) {
                        results[index] = res.requireData()
                        selectedSource = res.requireData().searchCode
                        // The list was changed in place, so it is assigned back to the LiveData to
                        // make observers see the change.
                        _searchResults.value = results
                        reportMatchRate(results[index])
                    }
                }
            } else {
                _errorEvent.value = Event(res.requireError())
            }
        }
    }

    fun search(words: ArrayList<String>, mode: TrackingMode) {
        viewModelScope.launch {
            _loading.value = true
            val res = menuSearchRepository.multiFreeWordSearchV2(words, mode)
            _loading.value = false
            if (res.hasData()) {
                _searchResults.value = res.requireData()
                // Cleared only on success, so a failed search keeps the previous rows and their
                // flags.
                searchItems.clear()
                val count = _searchResults.value?.size ?: 0
                for (i in 0 until count) {
                    val searchWord = _searchResults.value?.get(i)?.searchWord
                    // Each new row starts with only keywordBefore set, to that query's searchWord;
                    // all other fields take FoodSearchItem's defaults.
                    searchItems.add(FoodSearchItem(keywordBefore = searchWord))
                }
                _searchResults.value?.let { reportMatchRates(it) }
            } else {
                _errorEvent.value = Event(res.requireError())
            }
        }
    }

    private fun reportMatchRates(list: ArrayList<SearchQuery>) {
        for (menu in list) {
            reportMatchRate(menu)
        }
    }

    // Logs the percentage of the top results (at most 10) whose note is "1".
    private fun reportMatchRate(menu: SearchQuery) {
        // A query with no menus is not logged at all.
        if (menu.menus.isNotEmpty()) {
            val itemCount = minOf(10, menu.menus.size)
            val items = menu.menus.take(itemCount)
            // With 15 menus only the first 10 count; if 7 of them have note "1", the value is
            // 7*100/10 = 70. Integer division truncates, so 1 of 3 gives 33.
            val count = items.count { it.note == "1" }

            val percentage = if (itemCount > 0) {
                (count * 100) / itemCount
            } else {
                0
            }

            val percentageString = percentage.toString()
            AppContainer.getInstance().userEventLog.get().track(AnalyticsEvent.FoodSearchResultEvent(menu.searchWord, percentageString))
        }
    }

    /**
     * Only edits the stored keywords of the selected row. The search results are not changed and
     * no LiveData is posted.
     */
    fun replaceSelectedKeyword(kwdBefore: String, kwdAfter: String) {
        selectedIndex?.let { index ->
            if (index < searchItems.size) {
                searchItems[index].keywordBefore = kwdBefore
                searchItems[index].keywordAfter = kwdAfter
            }
        }
    }

    /**
     * Removes the selected row from both lists. The selection is cleared before the list is
     * assigned back, so observers notified by that assignment read no selection.
     */
    fun removeSelectedItem() {
        selectedIndex?.let { index ->
            val results = _searchResults.value
            results?.removeAt(index)
            if (index < searchItems.size) {
                searchItems.removeAt(index)
            }
            setSelection(null, null)
            _searchResults.value = results
        }
    }

    fun setSelection(index: Int?, selectedSearchCode: FreeWordSearchCode?) {
        this.selectedIndex = index
        selectedSource = selectedSearchCode
    }

    fun setItemCount(count: Int) {
        _itemCount.value = count
    }

    fun incrementItemCount() {
        // A count that was never set is treated as 0, so the first call yields 1.
        _itemCount.value = (_itemCount.value ?: 0) + 1
    }

    fun setVisible(isVisible: Boolean) {
        _visible.value = isVisible
    }

    /**
     * This method and setSystemFlagEnabled read and write the single-search flag through the
     * systemFlags held by the AppContainer instance.
     */
    fun isSystemFlagEnabled(): Boolean = AppContainer.getInstance().systemFlags.get().isSingleSearchUsed()

    fun setSystemFlagEnabled(enabled: Boolean) {
        AppContainer.getInstance().systemFlags.get().setUseSingleSearch(enabled)
    }

    /**
     * Unlike the search methods, this clears loadingLive only after the result has been handled,
     * on both branches.
     */
    fun loadChallengeMenus() {
        viewModelScope.launch {
            _loading.value = true
            val challengeMenu = challengeRepository.loadChallengeMenus()
            if (challengeMenu.hasData()) {
                _challengeMenusEmpty.value = challengeMenu.requireData().isNotEmpty()
            } else {
                _errorEvent.value = Event(challengeMenu.requireError())
            }
            _loading.value = false
        }
    }

    fun clearSelectedResult() {
        _selectedResult.value = null
    }

    /**
     * Each selected code becomes one FreeWordSearch entry in a single list request. The two !!
     * conversions below throw inside the coroutine if searchKeyword is null or mealType has no
     * matching code.
     */
    fun recordAddFoods(selectedCodes: ArrayList<String>) {
        viewModelScope.launch {
            _loading.value = true
            val date = DateStamp(searchKeyword!!)
            val type = fromCode(mealType)!!
            val freeWords = selectedCodes.map { FreeWordSearch(it) }
            val addFoods = RecordAddFoods(date, type, freeWords)
            // When hasItems is false, no request is sent and an HttpApiException is posted as the
            // error instead.
            if (addFoods.hasItems) {
                val v = recordAddFoodListUseCase(isHistoryMode, addFoods)
                if (v.hasData()) {
                    currentAddedFoodResult = 1
                    // Adds the number of codes sent, counting an unset value as 0; for example, 5
                    // plus 3 selected codes gives 8.
                    _itemCount.value = (_itemCount.value ?: 0) + selectedCodes.size
                    _addFoodEvent.value = Unit.event()
                } else {
                    _errorEvent.value = Event(v.requireError())
                }
                _loading.value = false
            } else {
                _loading.value = false
                _errorEvent.value = Event(HttpApiException())
            }
        }
    }

    /**
     * Like the two setters below, this ignores a missing selection or an index past the end of
     * searchItems. Only the item object changes and no LiveData is posted.
     */
    fun setSelectedItemChecked(value: Boolean) {
        selectedIndex?.let { index ->
            if (index < searchItems.size) {
                searchItems[index].checked = value
            }
        }
    }

    fun setSelectedItemStarred(value: Boolean) {
        selectedIndex?.let { index ->
            if (index < searchItems.size) {
                searchItems[index].starred = value
            }
        }
    }

    fun setSelectedItemHidden(value: Boolean) {
        selectedIndex?.let { index ->
            if (index < searchItems.size) {
                searchItems[index].hidden = value
            }
        }
    }

    /**
     * The two request events are tracked before the coroutine starts, so they are sent even if the
     * add then fails. AddFoodEvent, with the result name and item, is tracked only after success.
     */
    fun addFood(type: MealSearchTypeCode, name: String?, code: FreeWordSearchCode?, recorded: Boolean, resultName: String?, resultItem: MenuListItemData?) {
        val searchType = when (type) {
            // Free-word foods are labelled history or search by the recorded flag. Any type not
            // listed here gets an empty label.
            MealSearchTypeCode.FreeWord -> if (recorded) "history" else "search"
            MealSearchTypeCode.MyItem -> "my_item"
            MealSearchTypeCode.MySet -> "my_set"
            MealSearchTypeCode.MyRecipe -> "my_recipe"
            else -> ""
        }

        AppContainer.getInstance().userEventLog.get().track(AnalyticsEvent.RequestAddFoodEvent(searchType, mealType))

        AppContainer.getInstance().userEventLog.get().track(AnalyticsEvent.RequestAddFoodNavEvent())

        viewModelScope.launch {
            _loading.value = true
            // The date is parsed only when searchKeyword is set. MyRecipe, MyItem and
            // MyCompanyCafeteria get an amount of "1"; every other type passes null to
            // TwoDecimalValue.parseOrNull.
            val item = EditingMenuItem(
                dateStamp = searchKeyword?.let { DateStampParser.parse(it) },
                eatingTime = fromCode(mealType),
                typeCode = createMealSearchTypeCode(type, name),
                amount = TwoDecimalValue.parseOrNull(
                    if (type == MealSearchTypeCode.MyRecipe ||
                        type == MealSearchTypeCode.MyItem ||
                        type == MealSearchTypeCode.MyCompanyCafeteria
                    ) {
                        "1"
                    } else {
                        null
                    }
                ),
                searchCode = code
            )
            val res = recordAddFoodUseCase.invoke(isHistoryMode, item)
            if (res.hasData()) {
                AppContainer.getInstance().userEventLog.get().track(AnalyticsEvent.AddFoodEvent(searchType, mealType, resultName, resultItem))
                currentAddedFoodResult = 1
                // Success here fires addedFoodTypeLive with the added type. addFoodEventLive is
                // fired only by recordAddFoods.
                _addedFoodType.value = type.event()
            } else {
                _errorEvent.value = Event(res.requireError())
            }
            _loading.value = false
        }
    }

    /**
     * Ignores modelClass and always builds a FoodSearchViewModel, so the unchecked cast holds only
     * when this class is the one requested. The repositories and flags come from the AppContainer
     * instance, and both use cases share the same repository and flags.
     */
    class FoodSearchViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val appContainer = AppContainer.getInstance()
            return FoodSearchViewModel(
                recordAddFoodUseCase = RecordAddFoodUseCase(appContainer.menuSearchRepository.get(), appContainer.systemFlags.get()),
                recordAddFoodListUseCase = RecordAddFoodListUseCase(appContainer.menuSearchRepository.get(), appContainer.systemFlags.get()),
                menuSearchRepository = appContainer.menuSearchRepository.get(),
                challengeRepository = appContainer.challengeRepository.get(),
                systemFlags = appContainer.systemFlags.get()
            ) as T
        }
    }
}
