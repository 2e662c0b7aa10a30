/*
 * Holds the state for the food search top screen and publishes it to the UI through LiveData.
 * loadMeal stores the meal time and publishes the title and tips visibility. loadFoodFeature and
 * loadHistory fetch from the two repositories inside viewModelScope and publish the feature
 * toggles, the history lists and the footer. deleteHistory deletes an entry on the server and, on
 * success, removes matching items from the cached MenuHistories in place and republishes them.
 * loadHistory and deleteHistory read mealTime, so loadMeal should run before them or they use
 * Breakfast.
 */
package jp.co.symetec.teltaria.meal.search

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.api3.ApiException
import app.api3.ApiRepository
import app.api3.HealthRepository
import date.DateFormatter
import app.di.AppContainer
import app.dorvilix.MenuPair
import kotlinx.coroutines.launch
import app.livedata.Event
import app.meal2.MealCategory
import app.meal2.MealTime
import app.meal2.fromCode
import app.mealsearch.MealSearchTypeCode
import app.menu.MenuHistories
import app.toggle.ToggleState
import app.teltaria.util.ShareUtil

class FoodSearchTopViewModel(
    private val settingRepository: ApiRepository,
    private val menuSearchRepository: HealthRepository,
) : ViewModel() {

    /**
     * Takes both repositories from the AppContainer singleton and ignores modelClass, so the
     * unchecked cast holds only when this factory is asked for a FoodSearchTopViewModel.
     */
    class Factory : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val container = AppContainer.getInstance()
            @Suppress("UNCHECKED_CAST")
            return FoodSearchTopViewModel(
                container.settingRepository.get(),
                container.menuSearchRepository.get(),
            ) as T
        }
    }

    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading

    private val mutableFeatureState = MutableLiveData<MenuPair>()
    val featureState: LiveData<MenuPair> = mutableFeatureState

    private val mutableTipsVisible = MutableLiveData<Boolean>()
    val tipsVisible: LiveData<Boolean> = mutableTipsVisible

    private val mutableTitle = MutableLiveData<FoodSearchTopInitUiModel>()
    val title: LiveData<FoodSearchTopInitUiModel> = mutableTitle

    private val mutableHistory = MutableLiveData<FoodHistoryUiModel>()
    val history: LiveData<FoodHistoryUiModel> = mutableHistory

    private val mutableFooter = MutableLiveData<FooterStatusUiModel>()
    val footer: LiveData<FooterStatusUiModel> = mutableFooter

    private val mutableHistoryLoading = MutableLiveData<Boolean>()
    val historyLoading: LiveData<Boolean> = mutableHistoryLoading

    /**
     * Failures are wrapped in Event; the shown code sets this only when loadHistory gets no data.
     */
    private val mutableEvent = MutableLiveData<Event<ApiException>>()
    val event: LiveData<Event<ApiException>> = mutableEvent

    /**
     * Stays Breakfast until loadMeal replaces it; the history model and the delete category are
     * both built from it.
     */
    var mealTime: MealTime = MealTime.Breakfast
    private var selectedDate: String = ""
    private var showNotEat = false

    /**
     * Only a positive count publishes a visible footer, so setting 3 posts (3, true), while
     * setting 0 stores 0 and leaves the footer as it was.
     */
    var menuCount: Int = 0
        set(value) {
            field = value
            if (value > 0) {
                mutableFooter.value = FooterStatusUiModel(menuCount = value, isVisible = true)
            }
        }

    /**
     * Clears the same system flag that loadMeal reads into tipsVisible, then hides the tips and
     * logs the tap.
     */
    fun closeSearchTips() {
        AppContainer.getInstance().systemFlags.get().setTeachMultiTipsShown(false)
        mutableTipsVisible.value = false
        AppContainer.getInstance().userEventLog.get().track(AnalyticsEvent.TrackedEvent(eventName = "tap_close_search_tips"))
    }

    fun loadMeal(context: Context, mealTime: Int, yyyymmdd: String, showNotEat: Boolean) {
        // A code that fromCode cannot map gives null and falls back to Breakfast.
        this.mealTime = fromCode(mealTime) ?: MealTime.Breakfast
        this.selectedDate = yyyymmdd
        this.showNotEat = showNotEat
        // The title is the formatted date, a space and the meal name. Both showNotEat and
        // enablePicture are the negation of the argument, so passing true makes both false.
        mutableTitle.value = FoodSearchTopInitUiModel(
            titleLabel = DateFormatter.format(yyyymmdd) + " " + ShareUtil.getMealName(context, this.mealTime),
            mealTypeName = ShareUtil.getMealName(context, this.mealTime),
            showNotEat = !showNotEat,
            enablePicture = !showNotEat
        )
        mutableTipsVisible.value = AppContainer.getInstance().systemFlags.get().isTeachMultiTipsShown()
    }

    fun loadFoodFeature() {
        // Loading stays true for the whole fetch. When there is no data, both toggles are set to
        // Disable and no error is raised.
        viewModelScope.launch {
            mutableLoading.value = true
            val response = settingRepository.getFoodFeature()
            if (response.hasData()) {
                mutableFeatureState.value = response.requireData()
            } else {
                mutableFeatureState.value = MenuPair(
                    challengeMenu = ToggleState.Disable,
                    shashoku = ToggleState.Disable
                )
            }
            mutableLoading.value = false
        }
    }

    fun loadHistory(
        context: Context = AppContainer.getInstance().weakContext.get().get()!!,
    ) {
        // Uses the mealTime set by loadMeal to choose which per-meal list the history model
        // exposes.
        viewModelScope.launch {
            mutableHistoryLoading.value = true
            val response = menuSearchRepository.menuFoodHistories()
            if (response.hasData()) {
                // With menuCount 0, an empty all list and a user who is not paid or on trial,
                // isVisible is false. With menuCount 2 under the same conditions, it is true.
                val requireData = response.requireData()
                mutableHistory.value = FoodHistoryUiModel(
                    context = context,
                    mealTime = mealTime,
                    menuHistories = requireData
                )
                // The footer is hidden only when there is nothing to show and the user is not premium
                mutableFooter.value = FooterStatusUiModel(
                    menuCount = menuCount,
                    isVisible = !((menuCount <= 0) && requireData.all.isEmpty() && !AppContainer.getInstance().systemFlags.get().getPremiumStatus().isPaidOrTrial())
                )
            } else {
                // With null histories, both lists in the model are empty. The footer is forced
                // visible, and the error is sent as an event only if the response carries one.
                mutableHistory.value = FoodHistoryUiModel(
                    context = context,
                    mealTime = mealTime,
                    menuHistories = null
                )
                mutableFooter.value = FooterStatusUiModel(
                    menuCount = menuCount,
                    isVisible = true
                )
                response.error?.also { error ->
                    mutableEvent.value = Event(error)
                }
            }
            mutableHistoryLoading.value = false
        }
    }

    fun deleteHistory(
        context: Context = AppContainer.getInstance().weakContext.get().get()!!,
        userEventLog: AnalyticsTracker = AppContainer.getInstance().userEventLog.get(),
        byMealTime: Boolean,
        type: String,
        code: String,
    ) {
        // Shares the loading flag with loadFoodFeature rather than historyLoading.
        viewModelScope.launch {
            mutableLoading.value = true
            // With byMealTime true, the server gets the category for the current mealTime; with
            // false, it gets the All category. The same value is logged to analytics.
            val convertedMealTime = if (byMealTime) {
                MealCategory.fromMealTime(mealTime).value
            } else {
                MealCategory.All.value
            }
            val response = menuSearchRepository.deleteFoodHistory(convertedMealTime, type, code)
            if (response.hasData()) {
                userEventLog.track(
                    AnalyticsEvent.DeleteFoodHistoryEvent(
                        time = convertedMealTime,
                        type = type,
                        code = code
                    )
                )
                // On success, the cached lists are edited in place and then wrapped in a new
                // FoodHistoryUiModel so observers get a new value. When the response has no data,
                // the history is left unchanged and no event is emitted.
                val historyMenus = mutableHistory.value?.menuHistories
                if (historyMenus != null) {
                    removeMatchingMenus(historyMenus, byMealTime, type, code)
                    mutableHistory.value = FoodHistoryUiModel(
                        context = context,
                        mealTime = mealTime,
                        menuHistories = historyMenus
                    )
                }
            }
            mutableLoading.value = false
        }
    }

    /**
     * Removes every item whose type equals the converted type code and whose code matches. With
     * byMealTime true, only the current meal's list is edited and the all list keeps the item.
     * With false, only the all list is edited. A mealTime outside the four cases changes nothing.
     * The lists must be mutable, because removeIf runs on them directly.
     */
    private fun removeMatchingMenus(
        historyMenus: MenuHistories,
        byMealTime: Boolean,
        type: String,
        code: String
    ) {
        if (byMealTime) {
            when (mealTime) {
                MealTime.Breakfast -> historyMenus.breakfast.removeIf {
                    it.type == MealSearchTypeCode.fromCode(type) && it.code == code
                }
                MealTime.Lunch -> historyMenus.lunch.removeIf {
                    it.type == MealSearchTypeCode.fromCode(type) && it.code == code
                }
                MealTime.Dinner -> historyMenus.dinner.removeIf {
                    it.type == MealSearchTypeCode.fromCode(type) && it.code == code
                }
                MealTime.Sweets -> historyMenus.sweets.removeIf {
                    it.type == MealSearchTypeCode.fromCode(type) && it.code == code
                }
                else -> {}
            }
        } else {
            historyMenus.all.removeIf {
                it.type == MealSearchTypeCode.fromCode(type) && it.code == code
            }
        }
    }

    /**
     * The title data published by loadMeal.
     */
    data class FoodSearchTopInitUiModel(
        val titleLabel: String,
        val mealTypeName: String,
        val showNotEat: Boolean,
        val enablePicture: Boolean,
    )

    /**
     * menuCount is carried alongside the visibility flag.
     */
    data class FooterStatusUiModel(
        val menuCount: Int,
        val isVisible: Boolean,
    )

    /**
     * allMenus and mealMenus are computed once at construction, so a list edited in place is only
     * reflected after the model is rebuilt.
     */
    data class FoodHistoryUiModel(
        private val context: Context,
        private val mealTime: MealTime,
        val menuHistories: MenuHistories?,
    ) {
        val allMenus = menuHistories?.all ?: emptyList()
        /**
         * Picks the list that matches mealTime. Null histories, or a null list, give an empty
         * list.
         */
        val mealMenus = when (mealTime) {
            MealTime.Breakfast -> {
                menuHistories?.breakfast
            }
            MealTime.Lunch -> {
                menuHistories?.lunch
            }
            MealTime.Dinner -> {
                menuHistories?.dinner
            }
            MealTime.Sweets -> {
                menuHistories?.sweets
            }
        } ?: emptyList()
    }
}
