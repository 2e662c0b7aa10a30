/*
 * Holds the exercise list screen's state and exposes it as LiveData: a UI model that is rebuilt on
 * every change, a loading flag, error events, and selection and finish events. Every model change
 * goes through postUiModel, whose defaults copy the mode, list and keyword from the current model,
 * so callers pass only what changes. Loading fetches the list from one repository. Deleting goes
 * through the other repository and then removes the item locally instead of fetching again.
 * Without paid or trial status, loading publishes an empty display-mode model and makes no
 * request.
 */
package search.work.myexercise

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
import kotlinx.coroutines.launch
import app.dailyrecord.ScreenMode
import app.livedata.Event
import app.livedata.event
import app.data.AppPrefs
import app.workout.WorkMyExercise

class WorkMyExerciseFragmentViewModel(
    private val systemFlags: AppPrefs,
    private val menuSearchRepository: HealthRepository,
    private val myMenuRepository: HealthService
) : ViewModel() {
    private val _loading = MutableLiveData<Boolean>()
    /**
     * Observers are not notified again when loading is set to the value it already has.
     */
    val loading: LiveData<Boolean> = _loading.distinctUntilChanged()

    private val _apiError = MutableLiveData<Event<ApiException>>()
    val apiError: LiveData<Event<ApiException>> = _apiError

    private val _uiModel: MediatorLiveData<WorkMyExerciseFragmentUiModel> = MediatorLiveData()
    val uiModel: LiveData<WorkMyExerciseFragmentUiModel> = _uiModel

    private val _selectedCode: MediatorLiveData<Event<String>> = MediatorLiveData()
    val selectedCode: LiveData<Event<String>> = _selectedCode

    private val _finishEvent: MediatorLiveData<Event<Unit>> = MediatorLiveData()
    val finishEvent: LiveData<Event<Unit>> = _finishEvent

    fun selectCode(code: String) {
        _selectedCode.value = event(code)
    }

    fun setFilterKeyword(keyword: String?) {
        // The mode and list are kept, so filtering never refetches; a null keyword removes the
        // filter.
        postUiModel(keyword = keyword)
    }

    fun setEditableListMode(editableListMode: ScreenMode) {
        postUiModel(mode = editableListMode)
    }

    fun deleteMyExercise(code: String) {
        // progress
        _loading.value = true

        viewModelScope.launch {
            val apiResponse = myMenuRepository.deleteMyExercise(code)
            if (apiResponse.hasData()) {
                // The item is filtered out of the list the model already holds. Before any model
                // exists, this gives an empty list.
                val myExercises =
                    _uiModel.value?.myExercises?.filter { it.code != code } ?: ArrayList()
                // The screen is left in edit mode whatever the mode was before, and the keyword
                // carries over through the default.
                postUiModel(ScreenMode.Edit, myExercises)
            } else {
                _apiError.value = Event(apiResponse.requireError())
            }
            // Runs after both branches, so progress clears on an error response as well as on
            // success.
            _loading.value = false
        }
    }

    /**
     * This is the same check the UI model uses to decide isHidden.
     */
    fun canUseMyExercise(): Boolean = systemFlags.getPremiumStatus().isPaidOrTrial()

    fun reload() {
        loadMyExercise(false)
    }

    fun reloadKeepingMode() {
        loadMyExercise(true)
    }

    fun finish() {
        _finishEvent.value = event(Unit)
    }

    /**
     * Defaults are read from the current model at each call, so the very first call yields Display
     * mode, an empty list and no keyword.
     */
    private fun postUiModel(
        mode: ScreenMode = _uiModel.value?.editableListMode ?: ScreenMode.Display,
        myExercises: List<WorkMyExercise> = _uiModel.value?.myExercises ?: ArrayList(),
        keyword: String? = _uiModel.value?.filterKeyword
    ) {
        // Assigns value directly rather than posting, which is valid here because callers run on
        // the main thread, and viewModelScope dispatches on the main thread.
        _uiModel.value = WorkMyExerciseFragmentUiModel(
            systemFlags = systemFlags,
            editableListMode = mode,
            myExercises = myExercises,
            filterKeyword = keyword,
        )
    }

    private fun loadMyExercise(keepCurrentMode: Boolean) {
        if (!canUseMyExercise()) {
            // The keyword is kept from the current model, and only the list and mode are reset.
            postUiModel(ScreenMode.Display, ArrayList())
            return
        }
        // reload always returns to Display mode. reloadKeepingMode keeps the current mode, and
        // falls back to Display before any model exists.
        val mode = if (keepCurrentMode) {
            _uiModel.value?.editableListMode ?: ScreenMode.Display
        } else {
            ScreenMode.Display
        }

        // progress
        _loading.value = true

        // load MyExercise list
        viewModelScope.launch {
            val apiResponse = menuSearchRepository.loadWorkMyExercise()
            if (apiResponse.hasData()) {
                // On success, the loaded list replaces the old one wholesale while the keyword
                // carries over.
                postUiModel(mode, apiResponse.requireData())
            } else {
                _apiError.value = Event(apiResponse.requireError())
            }
            _loading.value = false
        }
    }

    /**
     * Ignores modelClass and always builds this ViewModel from dependencies held by the
     * AppContainer singleton.
     */
    class MyExerciseViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val container = AppContainer.getInstance()

            val systemFlags = container.systemFlags.get()
            // menuSearchRepository is passed as the second constructor argument, the one
            // loadMyExercise uses, and myMenuRepository is passed as the third, the one
            // deleteMyExercise uses.
            val apiHealthRepository = container.menuSearchRepository.get()
            val apiInternalRepository = container.myMenuRepository.get()

            @Suppress("UNCHECKED_CAST")
            return WorkMyExerciseFragmentViewModel(
                systemFlags,
                apiHealthRepository,
                apiInternalRepository,
            ) as T
        }
    }
}
