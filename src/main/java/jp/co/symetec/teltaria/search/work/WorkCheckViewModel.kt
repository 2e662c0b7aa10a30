/*
 * Holds one day's work record for a screen, loading it through RecordMenuService and changing
 * entries through DailyRecordRepository, each call launched in viewModelScope. Every public
 * operation sets loading to true before launching and back to false after its request ends. Any
 * failed result is posted to error as a one-shot Event. A successful edit both signals deleteDone
 * and reloads the record, while a successful delete signals deleteDone and deleteSummary without
 * reloading.
 */
package jp.co.symetec.teltaria.search.work

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.api3.ApiException
import app.api3.DailyRecordRepository
import app.record.RecordMenuService
import app.di.AppContainer
import app.dailyrecord.RecordCategory
import app.date.DateStamp
import app.livedata.Event
import app.livedata.event
import app.recordphoto.PhotoRecordAppServiceImpl
import app.workout.UnitType
import com.evrerix.teltaria.domain.models.record.WorkData
import kotlinx.coroutines.launch

@StabilityInferred(0)
class WorkCheckViewModel(
    private val dateStamp: DateStamp,
    private val getDailyRecordAndPhotoAppService: RecordMenuService,
    private val dailyRecordRepository: DailyRecordRepository
) : ViewModel() {

    private val mutableWorkData = MediatorLiveData<WorkData>()
    val workData: LiveData<WorkData> = mutableWorkData

    private val mutableLoading = MutableLiveData<Boolean>()
    /**
     * Observers see only changes, so the second of two consecutive true values is not re-emitted.
     */
    val loading: LiveData<Boolean> = mutableLoading.distinctUntilChanged()

    private val mutableError = MutableLiveData<Event<ApiException>>()
    val error: LiveData<Event<ApiException>> = mutableError

    private val mutableDeleteDone = MediatorLiveData<Event<Unit>>()
    val deleteDone: LiveData<Event<Unit>> = mutableDeleteDone

    private val mutableDeleteSummary = MediatorLiveData<Event<ItemCalorySummary>>()
    val deleteSummary: LiveData<Event<ItemCalorySummary>> = mutableDeleteSummary

    /**
     * Asks only for the Work category on the stored date. Setting .value directly works because
     * viewModelScope runs on the main thread.
     */
    private suspend fun loadRecordDaily() {
        val res = getDailyRecordAndPhotoAppService.loadRecordDaily(dateStamp, arrayListOf(RecordCategory.Work))
        if (res.hasData()) mutableWorkData.value = res.requireData().work
        else mutableError.value = Event(res.requireError())
    }

    /**
     * itemType and itemId are passed straight to the repository with the view model's date.
     */
    fun deleteWork(itemId: String, itemType: String) {
        mutableLoading.value = true
        viewModelScope.launch {
            val res = dailyRecordRepository.fetchToken(dateStamp, itemType, itemId)
            if (res.hasData()) {
                // deleteDone fires before deleteSummary, so observers of both receive them in that
                // order.
                mutableDeleteDone.value = Unit.event()
                // Pairs the deleted item's id with the string the repository returned.
                mutableDeleteSummary.value = ItemCalorySummary(itemId, res.requireData()).event()
            } else mutableError.value = Event(res.requireError())
            // Runs after either branch, so loading clears on success and on failure.
            mutableLoading.value = false
        }
    }

    fun editWorkAmount(itemId: String, unitType: UnitType, amount: String) {
        // Amounts below 1, such as "0" or "-3", return before any request, and loading stays
        // unchanged.
        if (amount.toInt() < 1) return
        mutableLoading.value = true
        viewModelScope.launch {
            val res = dailyRecordRepository.updateSettings(
                dateStamp = dateStamp,
                transactionId = itemId,
                code = unitType,
                trigger = amount
            )
            if (res.hasData()) {
                // An edit reuses deleteDone as its completion signal.
                mutableDeleteDone.value = Unit.event()
                // loadRecordDaily suspends, so loading stays true until the reload also finishes.
                loadRecordDaily()
            } else mutableError.value = Event(res.requireError())
            mutableLoading.value = false
        }
    }

    fun loadDailyWorkData() {
        mutableLoading.value = true
        viewModelScope.launch {
            loadRecordDaily()
            mutableLoading.value = false
        }
    }

    /**
     * Both values are strings and are passed on exactly as given.
     */
    @StabilityInferred(1)
    class ItemCalorySummary(val itemId: String, val totalCalory: String)

    @StabilityInferred(0)
    class WorkCheckViewModelFactory(private val dateStamp: DateStamp) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            with(AppContainer.getInstance()) {
                // Returns a WorkCheckViewModel whatever class is requested, and the unchecked cast
                // relies on callers asking for that type.
                WorkCheckViewModel(
                    dateStamp = dateStamp,
                    getDailyRecordAndPhotoAppService = PhotoRecordAppServiceImpl(dailyRecordRepository.get()),
                    dailyRecordRepository = dailyRecordRepository.get()
                ) as T
            }
    }
}
