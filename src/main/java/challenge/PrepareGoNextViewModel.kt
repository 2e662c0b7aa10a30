/*
 * Loads the daily record for the date that a list of task actions points to, then passes it to a
 * success callback or publishes the error as an event. Each call cancels the previous job, and
 * loading is true only while the repository call runs; observers see a change only when the value
 * differs.
 */
package challenge

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import app.api3.ApiException
import app.api3.DailyRecordRepository
import app.date.DateUtils
import app.dailyrecord.DailyRecord
import app.livedata.Event
import app.livedata.event
import app.record.RecordMenuCategories
import daily.task.CompletedTaskItem
import daily.task.TaskAction
import daily.task.TaskActionAddBodyInfo
import daily.task.TaskActionAddMeal
import daily.task.TaskActionAddWork
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PrepareGoNextViewModel(
    private val dailyRecordRepository: DailyRecordRepository,
    private val recordDailyFieldSpec: RecordMenuCategories
) {
    private var currentJob: Job? = null

    private val loadingMutable = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingMutable.distinctUntilChanged()

    private val resultMutable = MutableLiveData<Event<ApiException>>()
    val result: LiveData<Event<ApiException>> = resultMutable

    fun prepareGoNextAction(
        coroutineScope: CoroutineScope,
        taskActions: List<TaskAction>,
        onSuccess: (DailyRecord) -> Unit
    ) {
        // Cancelling first keeps an older, slower request from calling onSuccess after a newer
        // one.
        currentJob?.cancel()
        currentJob = coroutineScope.launch {
            // Use the first date carried by the task actions, or today if none has one
            val dateStamp = taskActions.map {
                // The when covers each TaskAction kind; for example [CompletedTaskItem,
                // TaskActionAddMeal on d1] maps to [null, d1] and picks d1.
                when (it) {
                    is TaskActionAddMeal -> it.dateStamp
                    is TaskActionAddBodyInfo -> it.dateStamp
                    is TaskActionAddWork -> it.dateStamp
                    is CompletedTaskItem -> null
                }
            }.firstOrNull { it != null } ?: DateUtils.today()
            loadingMutable.value = true
            val result = dailyRecordRepository.loadRecordDaily(
                dateStamp,
                recordDailyFieldSpec.getMealCategories()
            )
            loadingMutable.value = false
            // Success goes only through the callback, and the result LiveData receives only
            // failures.
            if (result.hasData()) {
                onSuccess(result.requireData())
            } else {
                resultMutable.value = event(result.requireError())
            }
        }
    }
}
