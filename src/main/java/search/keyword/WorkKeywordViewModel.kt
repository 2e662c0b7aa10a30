/*
 * Holds the state of the workout keyword search. search calls the repository in viewModelScope,
 * sets a loading flag around the call, and then publishes either a result list or an error event.
 * Results can be removed one at a time, and removing the last one sends a no-result event instead
 * of an empty list. Menu selections and no-result notices are sent as Event values. Each mutable
 * holder is exposed only through a read-only LiveData getter. Every update sets value directly, so
 * callers must be on the main thread.
 */
package search.keyword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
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

internal class WorkKeywordViewModel(private val menuSearchRepository: HealthRepository) :
    ViewModel() {

    data class KeywordItem(
        val selectedPosition: Int,
        val menu: WorkSearch.SearchMenu,
    )

    private val isLoading: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Repeated equal values are dropped, so setting true twice in a row reaches observers only
     * once.
     */
    private val isLoadingLiveData: LiveData<Boolean> = isLoading.distinctUntilChanged()
    private val errorEvents: MutableLiveData<Event<ApiException>> = MutableLiveData()
    private val errorEventsLiveData: LiveData<Event<ApiException>> = errorEvents
    private val keywords: MediatorLiveData<List<WorkSearch>> =
        MediatorLiveData()
    private val keywordsLiveData: LiveData<List<WorkSearch>> = keywords

    private val menuSelectEvents: MediatorLiveData<Event<KeywordItem>> =
        MediatorLiveData()
    private val menuSelectEventsLiveData: LiveData<Event<KeywordItem>> = menuSelectEvents

    private val noResultEvents: MediatorLiveData<Event<Unit>> =
        MediatorLiveData()
    private val noResultEventsLiveData: LiveData<Event<Unit>> = noResultEvents

    fun postMenuSelected(position: Int, menu: WorkSearch.SearchMenu) {
        menuSelectEvents.value = event(KeywordItem(position, menu))
    }

    fun getMenuSelectEvents(): LiveData<Event<KeywordItem>> = menuSelectEventsLiveData

    fun isLoading(): LiveData<Boolean> = isLoadingLiveData

    fun getErrorEvents(): LiveData<Event<ApiException>> = errorEventsLiveData

    fun getNoResultEvents(): LiveData<Event<Unit>> = noResultEventsLiveData

    fun getKeywords(): LiveData<List<WorkSearch>> = keywordsLiveData

    /**
     * The load runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
     */
    fun search(words: ArrayList<String>) {
        isLoading.value = true
        viewModelScope.launch {
            val data = menuSearchRepository.loadWorkSearch(names = words)
            if (data.hasData()) {
                keywords.value = data.requireData()
            } else {
                // This branch runs only when hasData is false, and a new Event is created for each
                // failure.
                errorEvents.value = Event(data.requireError())
            }
            // Runs after both branches, so loading ends on success and on error alike.
            isLoading.value = false
        }
    }

    fun notifyNoResults() {
        noResultEvents.value = event(Unit)
    }

    /**
     * Builds a new list that leaves out the given index. Example: removing position 1 from [a, b,
     * c] publishes [a, c]. Removing position 0 from [a] leaves an empty list, so a no-result event
     * fires and keywords still holds [a]. A null current list also fires that event. A position
     * out of range removes nothing and republishes an equal list.
     */
    fun removeKeywordAt(position: Int) {
        val list = keywordsLiveData.value?.filterIndexed { index, _ -> index != position }
        if (list.isNullOrEmpty()) {
            noResultEvents.value = event(Unit)
        } else {
            keywords.value = list
        }
    }

    /**
     * Ignores modelClass and always builds a WorkKeywordViewModel with the menu search repository
     * taken from the app container.
     */
    class KeywordViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return WorkKeywordViewModel(
                AppContainer.getInstance().menuSearchRepository.get()
            ) as T
        }
    }
}
