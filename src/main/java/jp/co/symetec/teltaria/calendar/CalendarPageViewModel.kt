/*
 * Fetches one month's calorie record summary through RecordRepository and exposes the loading
 * flag, the summary and any error as LiveData. Callers set calendar first and then call
 * loadRecordMonthly. If calendar is null, nothing happens. The month is formatted as yyyyMM and
 * fetched inside viewModelScope. On success summary is updated; on failure an Event wrapping the
 * ApiException is posted to recordResult. The loading flag is set to true before the request and
 * back to false after either branch.
 */
package jp.co.symetec.teltaria.calendar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.dailyrecord.DailyRecordData
import app.di.AppContainer
import java.util.Calendar
import kotlinx.coroutines.launch
import date.DateFormatter
import app.livedata.Event
import app.api3.ApiException
import app.api3.RecordRepository

class CalendarPageViewModel(
    private val recordRepository: RecordRepository
) : ViewModel() {

    /**
     * isLoading drops repeated values, so observers see only changes between true and false.
     */
    private val loadingState = MutableLiveData<Boolean>()
    /**
     * [loadRecordMonthly]の実行状況を公開
     */
    val isLoading: LiveData<Boolean> = loadingState
        .distinctUntilChanged()

    /**
     * Only failures are posted here, each as a new Event; a success leaves this value unchanged.
     */
    private val recordResultState = MutableLiveData<Event<ApiException>>()
    /**
     * [loadRecordMonthly]の実行結果を公開
     */
    val recordResult: LiveData<Event<ApiException>> = recordResultState

    private val summaryState = MediatorLiveData<DailyRecordData>()
    /**
     * 1ヶ月のカロリー記録合計を公開
     */
    val summary: LiveData<DailyRecordData> = summaryState

    /**
     * 記録を取得する対象の月
     */
    var calendar: Calendar? = null

    /**
     * 1ヶ月のカロリー記録合計を取得
     */
    fun loadRecordMonthly() {
        // Without a target month the load is skipped, and no loading or error state is posted.
        val calendar = calendar ?: return
        val datetime = DateFormatter.format("yyyyMM", calendar)
        viewModelScope.launch {
            loadingState.value = true
            // Suspends within viewModelScope, so the request is cancelled when the ViewModel is
            // cleared.
            val result = recordRepository.getRecordMonthly(datetime)
            if (result.hasData()) {
                summaryState.value = result.requireData()
            } else {
                recordResultState.value = Event(result.requireError())
            }
            loadingState.value = false
        }
    }

    /**
     * Builds the ViewModel with the repository from AppContainer and returns it for whatever
     * modelClass is requested.
     */
    class CalendarPageViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CalendarPageViewModel(
                AppContainer.getInstance().recordRepository.get()
            ) as T
        }
    }
}
