/*
 * Keeps the state of the category exercise search as LiveData: a loading flag, the category list,
 * and Event-wrapped errors, selections and an exit signal. loadCategories is the only method that
 * calls the repository. It runs in viewModelScope and raises and lowers the loading flag around
 * the call. The select methods and finish only post events. Factory builds the view model with the
 * repository taken from AppContainer.
 */
package category

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.api3.ApiException
import app.api3.HealthRepository
import app.di.AppContainer
import app.livedata.Event
import app.livedata.event
import app.workout.WorkSearch
import kotlinx.coroutines.launch

/**
 * Exercise search by category: the category list, the category chosen from it and the exercise
 * chosen from that category's menus.
 */
class CategoryViewModel(private val menuSearchRepository: HealthRepository) : ViewModel() {

    private val loading = MutableLiveData<Boolean>()
    /**
     * Repeated equal values are dropped, so observers see only real changes of the flag.
     */
    val isLoading: LiveData<Boolean> = loading.distinctUntilChanged()

    private val errors = MutableLiveData<Event<ApiException>>()
    val errorEvents: LiveData<Event<ApiException>> = errors

    private val categoryList = MutableLiveData<List<WorkSearch>>()
    val categories: LiveData<List<WorkSearch>> = categoryList

    private val selected = MutableLiveData<Event<WorkSearch>>()
    val selectedCategory: LiveData<Event<WorkSearch>> = selected

    private val menuSelected = MutableLiveData<Event<WorkSearch.SearchMenu>>()
    val menuSelectEvents: LiveData<Event<WorkSearch.SearchMenu>> = menuSelected

    private val noResult = MutableLiveData<Event<Unit>>()
    val noResultEvents: LiveData<Event<Unit>> = noResult

    fun loadCategories() {
        // Set before the coroutine starts, so the flag is already true while the request is in
        // flight.
        loading.value = true
        viewModelScope.launch {
            val result = menuSearchRepository.loadWorkCategory()
            // A result without data counts as a failure. requireError is read only in that branch,
            // and the earlier category list is kept.
            if (result.hasData()) {
                categoryList.value = result.requireData()
            } else {
                errors.value = Event(result.requireError())
            }
            // Cleared after both the success branch and the error branch.
            loading.value = false
        }
    }

    fun selectCategory(category: WorkSearch) {
        // Each call wraps the value in a new Event, so choosing the same category twice posts two
        // events.
        selected.value = category.event()
    }

    fun selectMenu(menu: WorkSearch.SearchMenu) {
        menuSelected.value = menu.event()
    }

    /** Leaves the category search for the day's exercise record. */
    fun finish() {
        noResult.value = event(Unit)
    }

    /**
     * create ignores modelClass and always returns a CategoryViewModel built with the repository
     * from AppContainer; the cast to T is therefore unchecked.
     */
    class Factory : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CategoryViewModel(AppContainer.getInstance().menuSearchRepository.get()) as T
        }
    }
}
