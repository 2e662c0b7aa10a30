package jp.co.symetec.teltaria.advice.each

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.api3.ApiException
import app.date.DateStamp
import app.di.AppContainer
import app.livedata.Event
import app.livedata.event
import app.meal2.MealTime
import advice.AdviceContainer
import advice.AdviceMode
import domain.repository.NutritionRepository
import kotlinx.coroutines.launch

internal class AdviceEachViewModel(
    private val adviceRepository: NutritionRepository
) : ViewModel() {
    /**
     * mode and yyyymmdd must be set before loadByMode; reading an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mode: AdviceMode
    lateinit var yyyymmdd: String
    var profile: MealTime? = null
    var showAll = false
    var menuName: Array<String>? = null

    private val _isLoading = MutableLiveData<Boolean>()
    /**
     * Unchanged values are not re-emitted, so observers see each loading transition once.
     */
    val isLoading: LiveData<Boolean> = _isLoading.distinctUntilChanged()

    private val _result = MutableLiveData<Event<ApiException>>()
    val result: LiveData<Event<ApiException>> = _result

    private val _nutrition = MutableLiveData<AdviceContainer>()
    val nutrition: LiveData<AdviceContainer> = _nutrition

    @VisibleForTesting
    fun loadCourseAdvice() {
        viewModelScope.launch {
            _isLoading.value = true
            // profile must be non-null here, or the !! throws inside the launched coroutine.
            val res = adviceRepository.getNutritionGraph(DateStamp(yyyymmdd), profile!!, false)
            // Cleared before branching so both the data and the error path end the loading state.
            _isLoading.value = false
            if (res.hasData()) {
                _nutrition.value = res.requireData()
            } else {
                _result.value = event(res.requireError())
            }
        }
    }

    @VisibleForTesting
    fun loadMenuNutritionGraph() {
        // menuName must be set before a Menu load, while profile may stay null here.
        viewModelScope.launch {
            _isLoading.value = true
            // The first parameter of the repository call keeps its default value.
            val res = adviceRepository.getMenuNutritionGraph(
                date = yyyymmdd,
                mealTime = profile,
                names = menuName!!.toList(),
                showAll = showAll
            )
            _isLoading.value = false
            if (res.hasData()) {
                _nutrition.value = res.requireData()
            } else {
                _result.value = event(res.requireError())
            }
        }
    }

    fun loadByMode() {
        // Modes other than AdviceEach and Menu start no load.
        when (mode) {
            AdviceMode.AdviceEach -> loadCourseAdvice()
            AdviceMode.Menu -> loadMenuNutritionGraph()
            else -> Unit
        }
    }

    class AdviceEachViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Unchecked cast: this factory only ever builds AdviceEachViewModel, whatever
            // modelClass asks for.
            return AdviceEachViewModel(AppContainer.getInstance().adviceRepository.get()) as T
        }
    }
}
