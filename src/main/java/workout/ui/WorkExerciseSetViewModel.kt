/*
 * Holds the state of a work exercise set screen: a list of entries, its display or edit mode, and
 * a title, kept in one LiveData model that postState rebuilds on every change. Loads and deletes
 * run in viewModelScope and set a shared loading flag around the request. Each request either
 * posts a new model or emits the failure as an error event. Users without paid or trial status get
 * an empty list and no request. Messages and completion go out as separate one-shot events.
 */
package workout.ui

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
import app.dailyrecord.ScreenMode
import app.di.AppContainer
import app.livedata.Event
import app.livedata.event
import app.workout.ExerciseEntry
import kotlinx.coroutines.launch

class WorkExerciseSetViewModel(
    private val systemFlags: AppPrefs,
    private val menuSearchRepository: HealthRepository,
    private val myMenuRepository: HealthService
) : ViewModel() {
    private val _isLoading: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Emits only when the flag actually changes, so repeated true values from overlapping requests
     * reach observers once.
     */
    val distinctLoading: LiveData<Boolean> = _isLoading.distinctUntilChanged()
    /**
     * Keeps the current list mode after reloading, whereas refreshExerciseSet resets the mode to
     * Display.
     */
    fun refreshExerciseSetWithMode() = loadExerciseSet(true)
    fun refreshExerciseSet() = loadExerciseSet(false)

    // keepMode keeps the current list mode; otherwise the list falls back to display mode
    private fun loadExerciseSet(keepMode: Boolean) {
        // Without paid or trial status, no request is made and the loading flag is left untouched.
        if (!canEdit) {
            postState(mode = ScreenMode.Display, weightEntries = mutableListOf())
            return
        }
        // The mode is read before the request starts, so the reloaded list keeps the mode it had
        // when the refresh began.
        val mode = if (keepMode) {
            _exerciseSetState.value?.editableListMode ?: ScreenMode.Display
        } else {
            ScreenMode.Display
        }
        _isLoading.value = true
        viewModelScope.launch {
            menuSearchRepository.loadWorkExerciseSet().let {
                if (it.hasData()) {
                    postState(mode = mode, weightEntries = it.requireData())
                } else {
                    // On failure the previous list stays as it was; only the error is emitted.
                    _exerciseSetEvents.value = Event(it.requireError())
                }
            }
            _isLoading.value = false
        }
    }

    private val _exerciseSetEvents =
        MutableLiveData<Event<ApiException>>()
    val exerciseSetEventsView: LiveData<Event<ApiException>> =
        _exerciseSetEvents
    private val _exerciseSetState =
        MediatorLiveData<WorkExerciseSetUiModel>()
    val exerciseSetStates: LiveData<WorkExerciseSetUiModel> =
        _exerciseSetState
    private val _exerciseMessage = MediatorLiveData<Event<String>>()
    val messageEventsView: LiveData<Event<String>> = _exerciseMessage
    fun postMessage(code: String) {
        _exerciseMessage.setValue(code.event())
    }

    private val _exerciseDone = MediatorLiveData<Event<Unit>>()
    val doneEventsView: LiveData<Event<Unit>> = _exerciseDone
    fun signalDone() {
        _exerciseDone.setValue(Unit.event())
    }

    fun deleteExerciseSet(code: String) {
        _isLoading.value = true
        viewModelScope.launch {
            myMenuRepository.deleteExerciseSet(code).let {
                if (it.hasData()) {
                    // A successful delete removes the entry locally instead of reloading and
                    // switches to Edit mode; for example, codes a, b, c with b deleted give a, c.
                    val weights =
                        (_exerciseSetState.value?.exerciseSets?.filterNot { it.code == code })
                            ?: mutableListOf()
                    postState(mode = ScreenMode.Edit, weightEntries = weights)
                } else {
                    _exerciseSetEvents.value =
                        Event(it.requireError())
                }
            }
            _isLoading.value = false
        }
    }

    /**
     * Each setter replaces one field, and postState's defaults carry over the rest of the current
     * model.
     */
    fun setMode(editableListMode: ScreenMode) = postState(mode = editableListMode)
    fun setTitle(title: String?) = postState(title = title)
    /**
     * Read on every access, so a change in status takes effect at the next load.
     */
    val canEdit: Boolean get() = systemFlags.getPremiumStatus().isPaidOrTrial()

    // Omitted arguments keep the values of the current state
    private fun postState(
        mode: ScreenMode = _exerciseSetState.value?.editableListMode ?: ScreenMode.Display,
        weightEntries: List<ExerciseEntry> = _exerciseSetState.value?.exerciseSets
            ?: mutableListOf(),
        title: String? = _exerciseSetState.value?.filterKeyword
    ) {
        // Default arguments are evaluated at call time from the current value; the title is stored
        // as filterKeyword, and setValue must run on the main thread.
        _exerciseSetState.value =
            WorkExerciseSetUiModel(
                systemFlags = systemFlags,
                editableListMode = mode,
                exerciseSets = weightEntries,
                filterKeyword = title
            )
    }

    class ViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Dependencies come from the AppContainer singleton; the unchecked cast assumes the
            // requested class is this ViewModel.
            val container = AppContainer.getInstance()
            @Suppress("UNCHECKED_CAST")
            return WorkExerciseSetViewModel(
                container.systemFlags.get(),
                container.menuSearchRepository.get(),
                container.myMenuRepository.get()
            ) as T
        }
    }
}
