/*
 * Holds the editing state for creating or editing one named exercise set and saves it through a
 * repository. The constructor picks the mode: with no work id it fills in defaults at once, and
 * with an id it loads the stored detail in a coroutine. The editing methods change the same
 * ArrayList held in exercises, post it again, and keep the summary's count in step with the list
 * size. Each network call sets the loading flag first and clears it at the end, and failures are
 * sent out as one-shot error events.
 */
package jp.co.symetec.teltaria.search.work.exerciseset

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
import app.di.AppContainer
import app.livedata.Event
import app.livedata.event
import app.workout.ExerciseType
import app.workout.UnitType
import app.workout.WorkExerciseSetItem
import app.workout.toItems
import app.workout.WorkHistory
import app.workout.WorkSearch
import jp.co.symetec.teltaria.R
import kotlinx.coroutines.launch
import summary.WorkSummary
import ui.ExerciseListKind

class WorkSaveExerciseSetViewModel(
    private val workId: String?,
    private val menuSearchRepository: HealthRepository,
    private val myMenuRepository: HealthService
) : ViewModel() {

    private val loadingFlag = MutableLiveData<Boolean>()
    /**
     * Observers only see changes, so setting true twice in a row produces a single emission.
     */
    val loading: LiveData<Boolean> = loadingFlag.distinctUntilChanged()

    private val errorEvents = MutableLiveData<Event<ApiException>>()
    val errorEventsLive: LiveData<Event<ApiException>> = errorEvents

    private val doneEvent = MutableLiveData<Event<Unit>>()
    val doneEventLive: LiveData<Event<Unit>> = doneEvent

    private val successEvent = MutableLiveData<Event<Unit>>()
    val successEventLive: LiveData<Event<Unit>> = successEvent

    private val name = MediatorLiveData<String>()
    val nameLive: LiveData<String> = name

    private val exercises = MediatorLiveData<ArrayList<WorkExerciseSetItem>>()
    val exercisesLive: LiveData<ArrayList<WorkExerciseSetItem>> = exercises

    private val titleResId = MediatorLiveData<Int>()
    val titleResIdLive: LiveData<Int> = titleResId

    private val summary = MutableLiveData<WorkSummary>()
    val summaryLive: LiveData<WorkSummary> = summary

    private val searchMethod = MutableLiveData<Event<ExerciseListKind>>()
    val searchMethodLive: LiveData<Event<ExerciseListKind>> = searchMethod

    private val histories = MutableLiveData<List<WorkHistory>?>()
    val historiesLive: LiveData<List<WorkHistory>?> = histories

    /**
     * Set only after a save succeeds, so isDirty tells the caller whether anything was stored
     * during this session.
     */
    private var dirty: Boolean = false

    init {
        // An empty string is treated the same as null, which is a new set; save and hasWorkId use
        // the same test.
        if (workId.isNullOrEmpty()) {
            titleResId.value = R.string.titleRegistrationExerciseSet
            name.value = "MY運動セット"
            exercises.value = arrayListOf()
            // The summary must exist before any list edit because getCurrentSummary asserts it is
            // non-null; here it starts at a count of 0.
            summary.value = WorkSummary(true, 0)
        } else {
            titleResId.value = R.string.titleEditExerciseSet
            loadingFlag.value = true
            viewModelScope.launch {
                val res = myMenuRepository.getExerciseSetDetail(workId)
                if (res.hasData()) {
                    val detail = res.requireData()
                    name.value = detail.name
                    // In edit mode, exercises and summary are set together and only on success, so
                    // if the load fails, every list edit returns early at its exercises null
                    // check.
                    exercises.value = detail.menus.toItems()
                    summary.value = WorkSummary(
                        true,
                        detail.menus.size
                    )
                } else {
                    errorEvents.value = Event(res.requireError())
                }
                // This is cleared on both the success and the error branch, so the loading
                // indicator does not stay on after a failure.
                loadingFlag.value = false
            }
        }
    }

    val isDirty: Boolean
        get() = dirty

    private fun getCurrentSummary(): WorkSummary {
        // This cannot fail in practice, because each caller first checks that exercises is
        // non-null, and exercises is never set without the summary.
        return summary.value!!
    }

    fun setName(name: String) {
        this.name.setValue(name)
    }

    fun setSearchMethod(workSearchMethod: ExerciseListKind) {
        searchMethod.value = workSearchMethod.event()
    }

    fun emitSuccess() {
        successEvent.value = Unit.event()
    }

    fun emitDone() {
        doneEvent.value = Unit.event()
    }

    fun save(onSuccess: () -> Unit) {
        // The save silently does nothing if the detail has not loaded yet, for example in edit
        // mode before the fetch completes.
        val n = name.value ?: return
        val items = exercises.value ?: return
        loadingFlag.value = true
        viewModelScope.launch {
            val res = if (workId.isNullOrEmpty()) {
                myMenuRepository.addExerciseSet(n, items)
            } else {
                myMenuRepository.editExerciseSet(workId, n, items)
            }
            if (res.hasData()) {
                dirty = true
                onSuccess()
            } else {
                errorEvents.value = Event(res.requireError())
            }
            loadingFlag.value = false
        }
    }

    fun addExercise(
        code: String,
        name: String,
        desc: String,
        unitType: UnitType
    ) {
        val list = exercises.value ?: return
        // Sets the default starting amount: a Steps exercise gets "1000" and any other unit gets
        // "10".
        val amountValue = if (unitType == UnitType.Steps) "1000" else "10"
        list.add(WorkExerciseSetItem(code, name, amountValue, desc, unitType))
        exercises.value = list
        val s = getCurrentSummary()
        // The new summary is derived from the current one using the new size; for example, two
        // items plus one add gives withCount(3).
        summary.value = s.withCount(list.size)
    }

    fun addWorkFromHistory(code: String, name: String, desc: String) {
        // This only checks that the list is loaded; the value itself is read again later inside
        // addExercise.
        exercises.value ?: return
        loadingFlag.value = true
        viewModelScope.launch {
            val res = menuSearchRepository.loadWorkCategory()
            if (res.hasData()) {
                // The first menu with a matching code, across all categories, wins and later
                // duplicates are ignored. If nothing matches, nothing is added and no error is
                // emitted.
                var matched: WorkSearch.SearchMenu? = null
                for (s in res.requireData()) {
                    for (work in s.menus) {
                        if (work.code == code) {
                            if (matched == null) {
                                matched = work
                            }
                        }
                    }
                }
                val work = matched
                if (work != null) {
                    addExercise(code, name, desc, work.unitType)
                }
            } else {
                errorEvents.value = Event(res.requireError())
            }
            loadingFlag.value = false
        }
    }

    fun removeExercise(index: Int) {
        val exerciseList = exercises.value ?: return
        // An index outside the list throws here, before the list is posted again or the summary is
        // changed.
        exerciseList.removeAt(index)
        exercises.value = exerciseList
        val s = getCurrentSummary()
        summary.value = s.withCount(exerciseList.size)
    }

    fun updateAmount(code: String, amount: String) {
        val exerciseList = exercises.value ?: return
        // Only the first item with this code is updated, because addExercise does not stop the
        // same code from being added twice.
        val index = exerciseList.indexOfFirst { it.code == code }
        if (index >= 0) {
            val current = exerciseList.removeAt(index)
            // The item is swapped at the same index, so the list order stays the same and only the
            // amount changes.
            exerciseList.add(index, WorkExerciseSetItem(current.code, current.name, amount, current.desc, current.unitType))
        }
        // The list is posted again even when no code matched.
        exercises.value = exerciseList
    }

    fun loadHistories() {
        // This does not touch the loading flag, so fetching histories shows no loading indicator.
        viewModelScope.launch {
            val res = menuSearchRepository.loadWorkHistories()
            if (res.hasData()) {
                histories.value = buildList {
                    for (workHistory in res.requireData()) {
                        // Only histories of the Normal type are kept.
                        if (workHistory.type == ExerciseType.Normal) {
                            add(workHistory)
                        }
                    }
                }
            } else {
                // On failure the value is null rather than an empty list, so observers can tell a
                // failed load from a load that found no histories.
                histories.value = null
            }
        }
    }

    fun hasWorkId(): Boolean {
        return !workId.isNullOrEmpty()
    }

    /**
     * The factory's code becomes the work id, so passing null or an empty string opens the screen
     * in create mode.
     */
    class Factory(
        private val code: String?
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val container = AppContainer.getInstance()
            @Suppress("UNCHECKED_CAST")
            return WorkSaveExerciseSetViewModel(
                workId = code,
                menuSearchRepository = container.menuSearchRepository.get(),
                myMenuRepository = container.myMenuRepository.get()
            ) as T
        }
    }
}
