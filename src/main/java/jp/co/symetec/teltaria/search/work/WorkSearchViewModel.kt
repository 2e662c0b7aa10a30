/*
 * Holds the state of a work search screen for one day and adds work records to it. On creation, a
 * coroutine loads the day's record to seed workNum and then loads the work history list;
 * recordState stays null until that first load ends. addWork calls the repository and counts
 * overlapping calls so that the loading flag stays on while any are pending. On success it marks
 * dataChanged, advances recordState and runs the callback; otherwise it posts the error. Reset and
 * search-method requests are pushed as Event values for the screen to observe.
 */
package jp.co.symetec.teltaria.search.work

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.api3.ApiException
import app.api3.DailyRecordRepository
import app.api3.HealthRepository
import app.api3.Resource
import app.date.DateStamp
import app.di.AppContainer
import kotlinx.coroutines.launch
import app.livedata.Event
import app.livedata.event
import home.WorkSearchState
import app.record.RecordMenuCategories
import ui.ExerciseListKind
import app.workout.WorkHistory
import app.workout.WorkRecordItem

class WorkSearchViewModel(
    val dateStamp: DateStamp,
    val recordDailyFieldSpecification: RecordMenuCategories,
    private val menuSearchRepository: HealthRepository,
    private val dailyRecordRepository: DailyRecordRepository,
) : ViewModel() {

    private val loading = MutableLiveData<Boolean>()

    /**
     * Number of addWork calls still waiting on the repository; for two overlapping adds it goes 1,
     * 2, 1, 0, and loading turns false only at 0.
     */
    private var pendingAdds = 0

    /**
     * Filtered so that repeated true values from overlapping adds do not notify observers again.
     */
    val loadingChanges: LiveData<Boolean> = loading.distinctUntilChanged()

    private val workSearchResult = MutableLiveData<Event<ApiException>>()

    val workSearchResultLive: LiveData<Event<ApiException>> =
        workSearchResult

    private val recordState = MutableLiveData<WorkSearchState>()
    val recordStateLive: LiveData<WorkSearchState> = recordState


    private val resetEvents = MediatorLiveData<Event<Unit>>()
    val resetEventsLive: LiveData<Event<Unit>> = resetEvents

    private val addWorkEvents = MediatorLiveData<Event<Unit>>()
    val addWorkEventsLive: LiveData<Event<Unit>> = addWorkEvents


    private val searchMethodEvents = MediatorLiveData<Event<ExerciseListKind>>()
    val searchMethodEventsLive: LiveData<Event<ExerciseListKind>> = searchMethodEvents

    private val _workList = MediatorLiveData<List<WorkHistory>?>()
    val workListLive: LiveData<List<WorkHistory>?> = _workList

    /**
     * Set after any successful add and never cleared in this class.
     */
    var dataChanged = false

    /**
     * Throws if called before the init coroutine has set recordState.
     */
    private fun currentRecordState() = recordState.value!!

    init {

        // Loads the day's record state first, then the work list.
        viewModelScope.launch {
            val recordResult =
                dailyRecordRepository.loadRecordDaily(dateStamp, recordDailyFieldSpecification.getMealCategories())

            // workNum starts at the day's work count, or 0 when loading the record fails.
            recordState.value = WorkSearchState(
                updatingMeal = false,
                workNum = if (recordResult.hasData())
                    recordResult.requireData().work.items.size
                else 0,
            )

            val workResult = menuSearchRepository.loadWorkHistories()
            // Null when the history load fails; no error is posted for that case.
            _workList.value = if (workResult.hasData()) workResult.requireData() else null

        }
    }

    /**
     * onSuccess runs only when the repository returns data, never on error.
     */
    fun addWork(type: WorkRecordItem, onSuccess: () -> Unit = NoOpAction) {
        // Set before launch so the spinner shows at once; it is cleared on both success and
        // failure once no other add is still pending.
        pendingAdds++
        loading.value = true
        lateinit var result: Resource<*>
        viewModelScope.launch {
            result = dailyRecordRepository.addWorkV2(dateStamp = dateStamp, item = type)
            if (result.hasData()) {
                dataChanged = true
                // Only an EmptyRecordItem add emits addWorkEvents; other item types emit nothing
                // here.
                if (type is WorkRecordItem.EmptyRecordItem) {
                    addWorkEvents.value = event(Unit)
                }
                recordState.value = currentRecordState().withAddedWork()
                onSuccess()
            } else {
                workSearchResult.value = Event((result.requireError()))
            }
            pendingAdds--
            loading.value = pendingAdds > 0
        }
    }


    /**
     * Builds a WorkSearchViewModel whatever modelClass asks for, taking both repositories from the
     * AppContainer singleton and a new RecordMenuCategories.
     */
    class Factory(
        private val dateStamp: DateStamp,
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val container = AppContainer.getInstance()
            return WorkSearchViewModel(
                dateStamp = dateStamp,
                recordDailyFieldSpecification = RecordMenuCategories(),
                menuSearchRepository = container.menuSearchRepository.get(),
                dailyRecordRepository = container.dailyRecordRepository.get(),
            ) as T
        }
    }

    /**
     * Each call posts a new Event, so a reset requested twice reaches observers twice.
     */
    fun triggerReset() {
        resetEvents.value = event(Unit)
    }

    fun setSearchMethod(workSearchMethod: ExerciseListKind) {
        searchMethodEvents.value = event(workSearchMethod)
    }

    /**
     * Default for addWork's onSuccess: a single shared object that does nothing.
     */
    private object NoOpAction : () -> Unit {
        override fun invoke() {}
    }
}
