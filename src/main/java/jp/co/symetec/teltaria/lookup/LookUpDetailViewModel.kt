/*
 * Holds the state of the food lookup detail screen: the screen sets foodName, foodAmount, foodUnit
 * and foodCode, then calls fetchNutrientPercentage or recordAddFood, and each call runs in its own
 * viewModelScope coroutine. Results come back only through LiveData. The loading flag is toggled
 * around each request, nutrientPercentage carries fetched data, and recordSuccess signals a stored
 * entry. Failures from both requests go to the one shared error stream.
 */
package jp.co.symetec.teltaria.lookup

import analytics.AnalyticsEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.api3.ApiException
import app.api3.HealthRepository
import app.date.DateStampParser
import app.di.AppContainer
import app.livedata.Event
import app.livedata.event
import app.meal.editing.EditingMenuItem
import app.meal2.MealTime
import app.meal2.NutrientPercentage
import app.mealsearch.FreeWordSearch
import app.search.FreeWordSearchCode
import app.record.RecordAddFoodUseCase
import kotlinx.coroutines.launch

class LookUpDetailViewModel(
    val menuSearchRepository: HealthRepository,
    val recordAddFoodUseCase: RecordAddFoodUseCase,
) : ViewModel() {
    /**
     * Ignores modelClass and always builds a LookUpDetailViewModel from the AppContainer
     * singleton, so the unchecked cast assumes that is the class being requested.
     */
    class LookUpDetailViewModelFactory() : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val container = AppContainer.getInstance()
            val menuSearchRepository = container.menuSearchRepository.get()
            val recordAddFoodUseCase = RecordAddFoodUseCase(
                container.menuSearchRepository.get(),
                systemFlags = container.systemFlags.get()
            )
            return LookUpDetailViewModel(menuSearchRepository, recordAddFoodUseCase) as T
        }
    }

    /**
     * 食材名
     */
    var foodName: String = ""
    var foodAmount: String = ""
    var foodUnit: String = ""

    /**
     * Passed only to the analytics event in recordAddFood, null included; it plays no part in
     * building the saved entry.
     */
    var foodCode: String? = null

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = _loading

    /**
     * Both requests post here, so an observer cannot tell from this stream alone which request
     * failed.
     */
    private val _error = MutableLiveData<Event<ApiException>>()
    val error: LiveData<Event<ApiException>> get() = _error

    private val _nutrientPercentage = MutableLiveData<NutrientPercentage>()

    val nutrientPercentage: LiveData<NutrientPercentage> get() = _nutrientPercentage

    private val _recordSuccess = MutableLiveData<Event<Unit>>()
    val recordSuccess: LiveData<Event<Unit>> get() = _recordSuccess

    /**
     * 食材の栄養データを取得する
     */
    fun fetchNutrientPercentage() {
        // The loading flag is cleared right after the suspend call and before the result is
        // posted, so observers see loading end first.
        viewModelScope.launch {
            _loading.value = true
            // foodName is read when the coroutine runs, so it must be set before this method is
            // called.
            val result = menuSearchRepository.getNutrientPercentage(id = foodName)
            _loading.value = false

            if(result.hasData()){
                _nutrientPercentage.value = result.requireData()
            }else{
                _error.value = Event(result.requireError())
            }
        }
    }

    /**
     * Both analytics events are tracked synchronously before the coroutine starts, so they are
     * logged even if saving later fails.
     */
    fun recordAddFood(mealTime: MealTime) {
        AppContainer.getInstance().userEventLog.get().track(
            AnalyticsEvent.RequestAddFoodEvent("look_up_food", mealTime.timeCode, foodCode)
        )
        AppContainer.getInstance().userEventLog.get().track(AnalyticsEvent.RequestAddFoodNavEvent())

        viewModelScope.launch {
            _loading.value = true

            // The entry is built as a free-word search: the name becomes a FreeWordSearch type
            // code with an empty search code, and the date stamp is parsed from foodUnit.
            val item = EditingMenuItem(
               dateStamp = DateStampParser.parse(foodUnit),
               eatingTime = mealTime,
               typeCode = FreeWordSearch(foodName),
               searchCode = FreeWordSearchCode.createEmpty()
            )

            val result = recordAddFoodUseCase(false, item)
            if(result.hasData()){
                _recordSuccess.value = event(Unit)
            }else{
                _error.value = Event(result.requireError())
            }

            // Unlike fetchNutrientPercentage, the loading flag is cleared only after success or
            // error has been posted.
            _loading.value = false
        }
    }
}
