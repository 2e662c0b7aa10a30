/*
 * Runs food searches through a HealthRepository on the view model's coroutine scope and publishes
 * each outcome as LiveData for the UI. Each search sets loading to true, waits for the repository,
 * clears loading, and then posts either the data or the error wrapped in an Event. Free-word
 * searches fill menus, and material-word searches fill foodList. Both searches share the loading
 * and result streams.
 */
package meal.search

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.api3.ApiException
import app.api3.HealthRepository
import app.api3.Resource
import app.di.AppContainer
import app.livedata.Event
import app.meal2.MaterialWord
import app.search.SearchQuery
import app.search.TrackingMode
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class FoodSearchViewModel(menuSearchRepository: HealthRepository) : ViewModel() {

    @StabilityInferred(parameters = 1)
    class Factory : ViewModelProvider.NewInstanceFactory() {

        /**
         * Ignores modelClass and always builds a FoodSearchViewModel with the repository from a
         * new AppContainer.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return FoodSearchViewModel(AppContainer().menuSearchRepository.get()) as T
        }
    }

    val repository: HealthRepository = menuSearchRepository

    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading

    /**
     * Holds the error from whichever search failed most recently, because both searches post here.
     */
    private val mutableResult = MutableLiveData<Event<ApiException>>()
    val result: LiveData<Event<ApiException>> = mutableResult

    private val mutableMenus = MutableLiveData<ArrayList<SearchQuery>>()
    val menus: LiveData<ArrayList<SearchQuery>> = mutableMenus

    private val mutableFoodList = MutableLiveData<List<MaterialWord>>()
    val foodList: LiveData<List<MaterialWord>> = mutableFoodList

    fun freeWordSearch(words: ArrayList<String>, mode: TrackingMode) {
        viewModelScope.launch {
            // viewModelScope dispatches on the main thread, so the value is assigned directly
            // rather than posted.
            mutableLoading.value = true
            val result = repository.multiFreeWordSearchV2(words, mode)
            mutableLoading.value = false
            // A resource without data is treated as a failure, and requireError supplies its
            // ApiException.
            if (result.hasData()) {
                mutableMenus.value = result.requireData()
            } else {
                mutableResult.value = Event(result.requireError())
            }
        }
    }

    fun materialWordSearch(words: List<String>) {
        viewModelScope.launch {
            mutableLoading.value = true
            // The leading flag is left at the repository's default value.
            val result: Resource<List<MaterialWord>> = repository.loadMaterialWord(ids = words)
            mutableLoading.value = false
            if (result.hasData()) {
                mutableFoodList.value = result.requireData()
            } else {
                mutableResult.value = Event(result.requireError())
            }
        }
    }
}
