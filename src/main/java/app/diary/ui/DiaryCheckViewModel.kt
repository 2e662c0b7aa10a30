/*
 * Loads course advice for a date and period from a nutrition repository inside the view-model
 * coroutine scope. It exposes three LiveData streams: a loading flag, the loaded contents, and
 * error events. Each load sets loading on, awaits the repository, and turns loading off again. It
 * then either stores the data in both contentsSpec.dailyTask and the advice stream, or wraps the
 * error in an Event. The nested factory builds instances with the repository taken from
 * AppContainer and a default TaskScreenState.
 */
package app.diary.ui

import advice.CourseAdviceContents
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
import domain.Period
import domain.repository.NutritionRepository
import kotlinx.coroutines.launch
import planner.state.TaskScreenState

class DiaryCheckViewModel(
    private val adviceRepository: NutritionRepository,
    val contentsSpec: TaskScreenState = TaskScreenState(),
) : ViewModel() {

    private val loadingState = MutableLiveData<Boolean>()
    /**
     * Observers see only changes, so two overlapping loads that both set true emit it once.
     */
    val loading: LiveData<Boolean> =
        loadingState.distinctUntilChanged()

    /**
     * Failures are published as Event wrappers around the exception, kept apart from the advice
     * stream, which keeps its last value.
     */
    private val courseAdviceResult = MutableLiveData<Event<ApiException>>()
    val courseAdviceResultLive: LiveData<Event<ApiException>> = courseAdviceResult

    private val adviceData = MutableLiveData<CourseAdviceContents?>()
    val advice: LiveData<CourseAdviceContents?> = adviceData

    fun loadCourseAdvice(dateStamp: DateStamp, adviceType: Period, isForced: Boolean) {
        viewModelScope.launch {
            loadingState.value = true
            val result = adviceRepository.getFoodNutrition(dateStamp, adviceType, isForced)

            // Loading is cleared before branching, so the flag drops on both the success path and
            // the error path.
            loadingState.value = false

            if (result.hasData()) {
                // contentsSpec is updated before the LiveData is set, so an observer reacting to
                // the new advice already finds the same contents in dailyTask.
                contentsSpec.dailyTask = result.requireData()
                adviceData.value = result.requireData()
            } else {
                // When there is no data, the result is expected to carry an error, which
                // requireError returns.
                courseAdviceResult.value = event(result.requireError())
            }
        }
    }

    class DiaryCheckViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The container hands out a general repository, which is cast to NutritionRepository
            // here.
            val adviceRepository = AppContainer.getInstance()
                .adviceRepository.get() as NutritionRepository

            return DiaryCheckViewModel(adviceRepository) as T
        }
    }
}
