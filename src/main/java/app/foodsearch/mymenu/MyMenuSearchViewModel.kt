/*
 * Keeps the state of the my-menu list screen and publishes it as one FoodSearchMyMenuUiModel per
 * change, holding the meal kind, list mode, loaded summaries, filter keyword and loading flag.
 * setMyMenuType must run first: it creates the first state, and until then isLoaded is false and a
 * load only shows an empty Display-mode list. Loads and deletes run in viewModelScope, pick the
 * repository call by MealKind, set loadingState around the request, and then either replace the
 * state or post an ApiException event. Each kind keeps its own sort order in featureToggleStore,
 * read back as an index into MyMenuSortOrder.entries.
 */
package app.foodsearch.mymenu

import analytics.AnalyticsEvent
import analytics.ReproEvent
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.api3.ApiException
import app.api3.HealthRepository
import app.api3.HealthService
import app.data.AppPrefs
import app.data.UserPrefs
import app.dailyrecord.ScreenMode
import app.di.AppContainer
import app.food.MealKind
import app.food.MenuSummary
import app.livedata.Event
import kotlinx.coroutines.launch

/**
 * マイフードViewModel
 * マイフード画面の状態を管理する
 */
class MyMenuSearchViewModel(
    private val systemFlags: AppPrefs,
    private val menuSearchRepository: HealthRepository,
    private val myMenuRepository: HealthService,
    private val featureToggleStore: UserPrefs = AppContainer.getInstance().featureToggleStore.get(),
) : ViewModel() {

    /**
     * Set from isMyMenu in setMyMenuType and copied into every new state as fromMySet.
     */
    private var myMenuFlag = false
    private val loadingState = MutableLiveData<Boolean>()
    /**
     * Observers of loadingLive see only changes, so a repeated equal value is not re-emitted.
     */
    private val loading: LiveData<Boolean> = loadingState.distinctUntilChanged()

    /** エラー発生イベント */
    private val resultEvents = MutableLiveData<Event<ApiException>>()
    /**
     * Failures from both loading and deleting are posted here, each wrapped in an Event.
     */
    val results: LiveData<Event<ApiException>> = resultEvents

    /** 画面の表示内容 */
    private val mutableUiState = MediatorLiveData<FoodSearchMyMenuUiModel>()
    private val uiState: LiveData<FoodSearchMyMenuUiModel> = mutableUiState

    /** マイメニューのタイプ */
    var myMenuType: MealKind = MealKind.MyRecipe
        /**
         * Changed only by setMyMenuType; it stays MyRecipe until then.
         */
        private set

    /**
     * The array order defines the sort indexes shared by selectedSortIndex, getSortLabels and
     * selectSortOrder; for example, index 2 is CalorieDesc.
     */
    private val sortOrders = MyMenuSortOrder.entries.toTypedArray()

    /** 読み込み中か */
    val loadingLive get() = loading

    /** 画面の表示内容 */
    val uiStateLive get() = uiState

    /** タブ内のソート順 */
    val selectedSortIndex: Int
        get() {
            // 選択しているタブの種類に従って
            val sortValue = when (myMenuType) {
                // マイアイテムのソート順を取得
                MealKind.MyItem -> featureToggleStore.getSortValueMyItem()
                // マイセットのソート順を取得
                MealKind.MySet -> featureToggleStore.getSortValueMySet()
                // マイレシピのソート順を取得
                MealKind.MyRecipe -> featureToggleStore.getSortValueMyRecipe()
            } ?: MyMenuSortOrder.CreatedDesc.value
            // If nothing is stored, CreatedDesc's value 0 gives index 0, and a stored 3 gives
            // index 3 (CalorieAsc); a stored value that matches no entry gives -1.
            return sortOrders.indexOfFirst { it.value == sortValue }
        }

    /**
     * マイフードのデータを読み込む
     */
    private fun loadMyMenu(isReload: Boolean) {
        // Until setMyMenuType has handed over the list's type, no request is made and an empty list
        // is shown in Display mode.
        if (!isLoaded) {
            // 準備ができていない場合は空のリストを表示する
            updateUiState(
                editableListMode = ScreenMode.Display,
                menuSummaries = arrayListOf(),
                isLoading = false,
            )
            return
        }

        // A reload keeps the current mode, so an edit-mode list stays in edit mode, while a
        // refresh always returns to Display; with no state yet it falls back to Display.
        val listMode = if (isReload) {
            mutableUiState.value?.editableListMode ?: ScreenMode.Display
        } else {
            ScreenMode.Display
        }

        // Set before the coroutine starts, so the loading indicator appears at once.
        loadingState.value = true
        viewModelScope.launch {
            val resource = when (myMenuType) {
                MealKind.MyItem -> menuSearchRepository.loadMealMyItem()
                MealKind.MySet -> menuSearchRepository.loadMealMySet()
                MealKind.MyRecipe -> menuSearchRepository.loadMealMyRecipe()
            }
            // On success only the list, mode and loading flag change; the filter keyword carries
            // over through updateUiState's defaults.
            if (resource.hasData()) {
                updateUiState(
                    editableListMode = listMode,
                    menuSummaries = resource.requireData(),
                    isLoading = false,
                )
            } else {
                // On failure the shown list and isLoading stay as they were, and only the error
                // event is raised.
                resultEvents.value = Event(resource.requireError())
            }
            // Cleared after either branch.
            loadingState.value = false
        }
    }

    /**
     * 画面の表示内容を更新する
     */
    private fun updateUiState(
        editableListMode: ScreenMode = mutableUiState.value?.editableListMode
            ?: ScreenMode.Display,
        menuSummaries: List<MenuSummary> = mutableUiState.value?.menuSummaries
            ?: arrayListOf(),
        filterKeyword: String? = mutableUiState.value?.filterKeyword,
        isLoading: Boolean = mutableUiState.value?.isLoading ?: false,
    ) {
        // Every call builds a fresh model whose parameters default to the current values, so
        // callers pass only what changes. myMenuType and myMenuFlag are read at call time. With no
        // state yet, the defaults are Display, an empty list, a null keyword and not loading.
        mutableUiState.value = FoodSearchMyMenuUiModel(
            systemFlags = systemFlags,
            myMenuType = myMenuType,
            fromMySet = myMenuFlag,
            editableListMode = editableListMode,
            menuSummaries = menuSummaries,
            filterKeyword = filterKeyword,
            isLoading = isLoading,
        )
    }

    /**
     * マイフードのリストタイプ表示を切り替える
     *
     * @param editableListMode 選択されているリストタイプ表示
     */
    fun changeListMode(editableListMode: ScreenMode) {
        // The list, keyword and loading flag are kept.
        updateUiState(editableListMode = editableListMode)
    }

    /**
     * マイフードを削除する
     *
     * @param code MenuSummary.code
     */
    fun deleteMyMenu(code: String) {
        loadingState.value = true
        viewModelScope.launch {
            val resource = when (myMenuType) {
                MealKind.MyItem -> myMenuRepository.deleteMyItem(code)
                MealKind.MySet -> myMenuRepository.deleteMySetFood(code)
                MealKind.MyRecipe -> myMenuRepository.deleteMyRecipe(code)
            }
            // On success the row is removed locally instead of reloading. Every summary with that
            // code is dropped and the rest keep their order; with no state, the result is an empty
            // list.
            if (resource.hasData()) {
                val newMenus = arrayListOf<MenuSummary>()
                mutableUiState.value?.menuSummaries?.forEach {
                    if (it.code != code) {
                        newMenus.add(it)
                    }
                }
                // Mode, keyword and loading flag are kept.
                updateUiState(menuSummaries = newMenus)
            } else {
                // The list is left unchanged when the delete fails.
                resultEvents.value = Event(resource.requireError())
            }
            loadingState.value = false
        }
    }

    /**
     *マイフードを編集できるか
     *
     * @return true: 編集できる、false: 編集できない
     */
    fun canEdit() =
        mutableUiState.value?.edit ?: false

    /**
     * パラメータ取得が完了しているか
     *
     * @return true: 完了、false: 未完了
     */
    val isLoaded: Boolean
        get() = mutableUiState.value != null

    /**
     * マイフードをキーワードで絞込みをする
     *
     * @param keyword キーワード
     */
    fun filterByKeyword(keyword: String?) {
        // Only the keyword in the state changes; the summaries are not touched here, and passing
        // null clears the keyword.
        updateUiState(filterKeyword = keyword)
    }

    /**
     * マイフードをリロードする
     */
    fun refreshMyMenu() {
        // マイフードデータを読み込む
        loadMyMenu(false)
    }

    /**
     * ソート順のラベル一覧を取得する
     *
     * @param context Context
     * @return ソート順のラベル
     */
    fun getSortLabels(context: Context): Array<String> = sortOrders.map {
        // Labels come in the same order as sortOrders, so a chosen label index can be passed
        // straight to selectSortOrder.
        context.getString(it.nameRes)
    }.toTypedArray()

    /**
     * ページビューのログを送信する
     */
    fun trackPageView() {
        val pageViewName = when (myMenuType) {
            MealKind.MyItem -> "pv_food_search_myItem"
            MealKind.MySet -> "pv_food_search_mySet"
            MealKind.MyRecipe -> "pv_food_search_myRecipe"
        }
        val reproEventName = when (myMenuType) {
            MealKind.MyItem -> ReproEvent.ReproEventName.PvFoodSearchMyItem
            MealKind.MySet -> ReproEvent.ReproEventName.PvFoodSearchMySet
            MealKind.MyRecipe -> ReproEvent.ReproEventName.PvFoodSearchMyRecipe
        }
        // findByValue returns null when nothing is stored for the kind, so the event reports
        // "default".
        val sortParam = when (myMenuType) {
            MealKind.MyItem -> MyMenuSortOrder.findByValue(featureToggleStore.getSortValueMyItem())
            MealKind.MySet -> MyMenuSortOrder.findByValue(featureToggleStore.getSortValueMySet())
            MealKind.MyRecipe -> MyMenuSortOrder.findByValue(featureToggleStore.getSortValueMyRecipe())
        }

        // The page view name, the Repro event and the sort name are sent together as one event.
        AppContainer.getInstance().userEventLog.get().track(
            AnalyticsEvent.RequestAddFoodNavSortedEvent(
                pageViewName,
                reproEventName,
                sortParam?.eventName ?: "default"
            )
        )
    }

    /**
     * マイメニューのタイプをセットする
     */
    fun setMyMenuType(myMenuType: MealKind, isMyMenu: Boolean) {
        // Both fields must be set before updateUiState, which copies them into the new state.
        this.myMenuType = myMenuType
        myMenuFlag = isMyMenu
        // Creating the first state here makes isLoaded true, so later loads send their requests;
        // isLoading stays true until a load succeeds.
        updateUiState(isLoading = true)
    }

    /**
     * マイフードをリロードする
     */
    fun reloadMyMenu() {
        // マイフードデータを読み込む
        loadMyMenu(true)
    }

    /**
     * ソート順を選択する
     *
     * @param index index
     */
    fun selectSortOrder(index: Int) {
        // Choosing the current index skips both the save and the redraw.
        if (index == selectedSortIndex) {
            return
        }
        // The index must lie in 0..4, the range of sortOrders.
        val selected = sortOrders[index]

        // The order is saved only for the current kind, and updateUiState() then rebuilds the
        // state with every field unchanged so observers redraw.
        when (myMenuType) {
            // マイアイテムのソート順を保存
            MealKind.MyItem -> featureToggleStore.setSortValueMyItem(selected.value)
            // マイセットのソート順を保存
            MealKind.MySet -> featureToggleStore.setSortValueMySet(selected.value)
            // マイレシピのソート順を保存
            MealKind.MyRecipe -> featureToggleStore.setSortValueMyRecipe(selected.value)
        }

        // 画面に反映させる
        updateUiState()
    }

    /**
     * Dependencies come from AppContainer, and featureToggleStore takes its default parameter.
     */
    class Factory : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val container = AppContainer.getInstance()
            return MyMenuSearchViewModel(
                systemFlags = container.systemFlags.get(),
                menuSearchRepository = container.menuSearchRepository.get(),
                myMenuRepository = container.myMenuRepository.get()
            ) as T
        }
    }
}
