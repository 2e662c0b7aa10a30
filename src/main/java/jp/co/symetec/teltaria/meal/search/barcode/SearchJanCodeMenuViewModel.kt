/*
 * Drives a barcode-based meal logging screen. It holds the scanned product list, the date, the
 * eating-time code and a running count of added items, and exposes Event LiveData that tell the
 * screen where to navigate and which search phase to show. Every recording path goes through
 * recordAddFood, which calls the add-food use case in viewModelScope, then bumps the count,
 * removes the recorded product from the list and runs a caller callback. A fallback name search
 * uses the new-menu state and switches the phase to Result or MenuRequest depending on hits.
 */
package jp.co.symetec.teltaria.meal.search.barcode

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsEvent
import app.api3.ApiException
import app.api3.HealthRepository as MenuSearchRepository
import app.api3.HealthService as MyMenuRepository
import app.date.DateStampParser
import app.di.AppContainer
import app.meal.editing.EditingMenuItem
import app.food2.FoodItem
import food.JanCode
import food.JanCodeMenu
import kotlinx.coroutines.launch
import app.livedata.Event
import app.livedata.event
import app.mealsearch.FreeWordSearch
import app.mealsearch.MealSearch
import app.meal2.fromCodeText
import menu.UnknownMenuUiModel
import app.menu2.MenuListItemData
import app.search.TrackingMode
import food2.UnknownMenu
import app.record.RecordAddFoodUseCase

/**
 * Constructor arguments seed the count, date and time LiveData, and isPlan is passed to the use
 * case on every add.
 */
class SearchJanCodeMenuViewModel(
    val recordAddFoodUseCase: RecordAddFoodUseCase,
    val menuSearchRepository: MenuSearchRepository,
    private val myMenuRepository: MyMenuRepository,
    menuNum: Int,
    yyyymmdd: String,
    time: String,
    private val isPlan: Boolean
) :
    ViewModel() {

    /**
     * Starts null, becomes 1 after each successful add, and otherwise changes only through
     * setSequence.
     */
    private var sequence: Int? = null
    /**
     * Stays null until refreshWithActivityName is called.
     */
    private var activityName: String? = null

    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading

    /**
     * Only recordAddFood writes here, and only with the error of a failed add.
     */
    private val mutableSearchResult = MutableLiveData<Event<ApiException>>()
    val searchResult: LiveData<Event<ApiException>> = mutableSearchResult

    private val mutableNext = MutableLiveData<Event<NextTarget>>()
    val next: LiveData<Event<NextTarget>> = mutableNext

    private val mutableRefresh = MutableLiveData<Event<Unit>>()
    val refresh: LiveData<Event<Unit>> = mutableRefresh

    private val mutableReload = MutableLiveData<Event<Unit>>()
    val reload: LiveData<Event<Unit>> = mutableReload

    /**
     * Starts at menuNum and grows by one per successful add; a null value counts as 0.
     */
    private val mutableCount = MutableLiveData(menuNum)
    val count: LiveData<Int> = mutableCount

    private val mutableDate = MutableLiveData(yyyymmdd)
    val date: LiveData<String> = mutableDate

    private val mutableTime = MutableLiveData(time)
    val time: LiveData<String> = mutableTime

    private val mutableConfirm = MutableLiveData<Event<Unit>>()
    val confirm: LiveData<Event<Unit>> = mutableConfirm

    private val mutableReset = MutableLiveData<Event<Unit>>()
    val reset: LiveData<Event<Unit>> = mutableReset

    /**
     * Rebuilt as a new UnknownMenuUiModel each time newMenu changes.
     */
    private val mediatorDialog = MediatorLiveData<UnknownMenuUiModel>()
    val dialog: LiveData<UnknownMenuUiModel> = mediatorDialog

    // メニューの新規作成画面状態
    private val newMenu = MutableLiveData<UnknownMenu>()

    private val selectedJanCodeMenu = MutableLiveData<JanCodeMenu>()

    // メニューリスト
    private val mutableMenuList =
        MutableLiveData<List<FoodItem>>()
    val menuList:LiveData<List<FoodItem>> = mutableMenuList

    private val mutableSearchType = MutableLiveData<Event<SearchPhase>>()
    val searchType: LiveData<Event<SearchPhase>> = mutableSearchType

    private val mutableJanCodeMenus = MutableLiveData<List<JanCodeMenu>>()
    /**
     * Observers are told only when the filtered list differs by equals. Being derived LiveData,
     * its value follows mutableJanCodeMenus only while it has an active observer, so
     * recordAddFood reads mutableJanCodeMenus directly.
     */
    val janCodeMenus: LiveData<List<JanCodeMenu>> = mutableJanCodeMenus.distinctUntilChanged()

    /**
     * Scan and Search are emitted before anything observes. newMenu is set before addSource, so
     * the dialog gets a value as soon as it has an active observer.
     */
    init {
        navigate(NextTarget.Scan)
        changeSearchType(SearchPhase.Search)
        newMenu.value = UnknownMenu()
        mediatorDialog.addSource(newMenu) {
            mediatorDialog.value = UnknownMenuUiModel(it)
        }
    }

    /**
     * Failure posts the error and stops, leaving the count, the list and onComplete untouched.
     */
    private fun recordAddFood(
        editingMenuItem: EditingMenuItem,
        contributedJanCode: JanCode? = null,
        onComplete: () -> Unit = {}
    ) {
        // The event code comes from parsing the time text and is null when time has no value.
        AppContainer.getInstance().analyticsTracker.get().track(AnalyticsEvent.RequestAddFoodEvent("barcode", time.value?.fromCodeText()?.code))
        AppContainer.getInstance().analyticsTracker.get().track(AnalyticsEvent.RequestAddFoodNavEvent())

        viewModelScope.launch {
            mutableLoading.value = true
            val result = recordAddFoodUseCase(isPlan, editingMenuItem)
            mutableLoading.value = false
            // Loading is already cleared, so on failure the screen only sees the error event.
            if (!result.hasData()) {
                mutableSearchResult.value = Event(result.requireError())
                return@launch
            }
            AppContainer.getInstance().analyticsTracker.get().track(AnalyticsEvent.AddFoodEvent("barcode", time.value?.fromCodeText()?.code))
            // With menuNum 2, two successful adds make the count 4.
            mutableCount.value = (count.value ?: 0) + 1
            sequence = 1

            // Example: entries A, B and C, where A's readyMadeFood code equals the item's foodCode
            // and B's janCode equals contributedJanCode, leave only C. If both readyMadeFood and
            // the foodCode are null, the null == null match also drops that entry. The filtered
            // list passes through setJanCodeMenus again, so invalid codes are removed as well.
            mutableJanCodeMenus.value?.let { list ->
                // 登録したメニューをリストから一旦消す
                setJanCodeMenus(
                    list
                        .filterNot { it.readyMadeFood?.code == editingMenuItem.getTypeCode()?.foodCode }
                        .filterNot { it.janCode == contributedJanCode }
                )
            }
            // Runs after the list update, so the callbacks' emptiness checks see the filtered
            // list.
            onComplete()
        }
    }

    fun editMenuItem(editingMenuItem: EditingMenuItem) {
        recordAddFood(editingMenuItem)
    }

    // メニュー検索
    fun searchMenu() {
        // メニュー名の取得
        val foodWord = newMenu.value?.foodName?.name ?: return

        viewModelScope.launch {
            mutableLoading.value = true
            val result = menuSearchRepository.singleFreeWordSearchV2(
                id = foodWord,
                mode = TrackingMode.Tracking
            )
            mutableLoading.value = false
            when {
                // An error and an empty result are treated the same way and both lead to
                // MenuRequest.
                result.hasData() && result.requireData().shihanMenus.isNotEmpty() -> {
                    // メニューの検索結果、リストを更新+画面遷移
                    mutableMenuList.value = result.requireData().shihanMenus
                    changeSearchType(SearchPhase.Result)
                }
                else -> {
                    // ヒットしなかった場合は別画面へ遷移
                    changeSearchType(SearchPhase.MenuRequest)
                }
            }
        }
    }

    fun refreshWithActivityName() {
        // getActivityName returns this marker afterwards.
        activityName = "activityNameFoodCheck"
        mutableRefresh.value = event(Unit)
    }

    fun confirmAddFood(editingMenuItem: EditingMenuItem, contributedJanCode: JanCode) {
        recordAddFood(editingMenuItem, contributedJanCode) {
            // Confirm fires only while scanned products remain to be handled.
            if (!mutableJanCodeMenus.value.isNullOrEmpty())
                mutableConfirm.value = event(Unit)
        }
    }

    fun confirmEditFood(editingMenuItem: EditingMenuItem, contributedJanCode: JanCode) {
        recordAddFood(editingMenuItem, contributedJanCode) {
            // Same as confirmAddFood but emits reset instead of confirm.
            if (!mutableJanCodeMenus.value.isNullOrEmpty())
                mutableReset.value = event(Unit)
        }
    }

    fun confirmAndComplete(editingMenuItem: EditingMenuItem, contributedJanCode: JanCode) {
        recordAddFood(editingMenuItem, contributedJanCode) {
            if (!mutableJanCodeMenus.value.isNullOrEmpty())
                mutableConfirm.value = event(Unit)
            // Complete is emitted even when no products remain.
            changeSearchType(SearchPhase.Complete)
        }
    }

    //カスタムユーザーメニューを選択
    fun selectUnknownMenu(item: MenuListItemData) {
        // Without a selected product, nothing is recorded.
        val janCode = selectedJanCode ?: return

        // The outer coroutine only builds the item; recordAddFood starts its own coroutine for the
        // network call.
        viewModelScope.launch {
            val menuItem = EditingMenuItem(
                dateStamp = DateStampParser.parse(date.value),
                eatingTime = time.value?.fromCodeText(),
                typeCode = FreeWordSearch(item.code)
            )
            recordAddFood(menuItem, janCode) {
                if (!mutableJanCodeMenus.value.isNullOrEmpty())
                    mutableConfirm.value = event(Unit)
                changeSearchType(SearchPhase.Complete)
            }
        }
    }

    fun setSequence(integer: Int?) {
        sequence = integer
    }

    fun getSequence() = sequence

    fun setJanCodeMenus(janCodeMenus: List<JanCodeMenu>) {
        // Keeps only entries whose janCode reports isValid.
        mutableJanCodeMenus.value = janCodeMenus.filterNot { !it.janCode.isValid }
    }

    fun selectJanCodeMenu(janCodeMenu: JanCodeMenu) {
        selectedJanCodeMenu.value = janCodeMenu
    }

    fun updateNewMenu(newMenuCreateBlock: UnknownMenu.() -> UnknownMenu) {
        // newMenu is set in init and reset, so the !! holds; the block returns the replacement
        // value.
        newMenu.value = newMenu.value!!.let(newMenuCreateBlock)
    }

    /**
     * Clears only the search state. The scanned list, count and selection are kept.
     */
    fun reset() {
        changeSearchType(SearchPhase.Search)
        newMenu.value = UnknownMenu()
        mutableMenuList.value = emptyList()
    }

    fun getActivityName() = activityName

    fun isPlan() = isPlan

    /**
     * A plain map, so changes to it notify no observer.
     */
    val imageUris = mutableMapOf<String, Uri>()

    fun navigate(next: NextTarget) {
        // LiveData notifies on every set, so emitting the same target twice still reaches
        // observers.
        mutableNext.value = Event(next)
    }

    fun changeSearchType(next: SearchPhase) {
        mutableSearchType.value = Event(next)
    }

    fun emitReload() {
        mutableReload.value = event(Unit)
    }
    /**
     * Null until selectJanCodeMenu has been called.
     */
    val selectedJanCode get() = selectedJanCodeMenu.value?.janCode

    /**
     * Uses the current date and time values, so an item built before a later date change keeps the
     * old date.
     */
    fun createMenuItem(mealSearchTypeCode: MealSearch): EditingMenuItem =
        EditingMenuItem(
            dateStamp = DateStampParser.parse(date.value),
            eatingTime = time.value?.fromCodeText(),
            typeCode = mealSearchTypeCode
        )

    /**
     * A null foodItem or code becomes FreeWordSearch with an empty string.
     */
    fun createMenuItemFromJanCode(foodItem: FoodItem?): EditingMenuItem =
        EditingMenuItem(
            dateStamp = DateStampParser.parse(date.value),
            eatingTime = time.value?.fromCodeText(),
            typeCode = FreeWordSearch(foodItem?.code.orEmpty())
        )

    /**
     * Pulls repositories from AppContainer, giving the use case its own menuSearchRepository
     * instance alongside the one held by the ViewModel.
     */
    class SearchJanCodeMenuViewModelFactory(
        private val menuNum: Int,
        private val yyyymmdd: String,
        private val time: String,
        private val isPlan: Boolean
    ) :
        ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val appContainer = AppContainer.getInstance()
            return SearchJanCodeMenuViewModel(
                recordAddFoodUseCase = RecordAddFoodUseCase(appContainer.menuSearchRepository.get(), appContainer.systemFlags.get()),
                menuSearchRepository = appContainer.menuSearchRepository.get(),
                myMenuRepository = appContainer.myMenuRepository.get(),
                menuNum = menuNum,
                yyyymmdd = yyyymmdd,
                time = time,
                isPlan = isPlan
            ) as T
        }
    }

    /**
     * The values posted through next.
     */
    enum class NextTarget {
        Scan,

        Result,

        Search
    }

    /**
     * The values posted through searchType. The view model itself moves from Search to Result or
     * MenuRequest, and to Complete after a finished add.
     */
    enum class SearchPhase {
        Search,
        Result,
        MenuRequest,
        Complete
    }
}
