/*
 * Takes brand-name text as the user types and, after a short thinning delay, publishes matching
 * brands as ChallengeUiModel rows through LiveData. Each new text clears the current list, cancels
 * the running search job and any queued search, then queues one new search on viewModelScope. A
 * search that returns data puts a row for registering the typed text first, followed by the
 * repository's brands. A search without data forgets the query and empties the list. The nested
 * factory builds the view model with the repository from AppContainer.
 */
package app.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.api3.ApiException
import app.api3.HealthRepository
import app.di.AppContainer
import app.fps.HighFrequencyEventThinning
import app.livedata.Event
import food2.BrandName
import io.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SearchBrandNameViewModel(
    private val menuSearchRepository: HealthRepository,
    private val eventThinning: HighFrequencyEventThinning = HighFrequencyEventThinning(200L)
) : ViewModel() {

    /**
     * Kept so that the next text change can cancel a search that is still running.
     */
    private var searchJob: Job? = null
    /**
     * Last text accepted for searching; it is set back to null when a search returns no data, so
     * typing the same text again retries.
     */
    private var currentQuery: String? = null

    @Suppress("LiftReturnOrAssignment")
    fun doAfterBrandNameTextChanged(text: String) {
        // 以前と同じ文字列の場合は無視する
        if (currentQuery == text) {
            Logger.d("searchBrandName same word")
            return
        } else {
            currentQuery = text
        }

        if (!mutableBrandList.value.isNullOrEmpty()) {
            Logger.d("searchBrandName clear")
            mutableBrandList.value = listOf()
        }
        searchJob?.let { job ->
            job.cancel()
            Logger.d("searchBrandName cancel job")
        }
        searchJob = null

        // Drops the search queued for the previous text, so only the latest text within the
        // thinning window starts a search.
        eventThinning.cancelQueuedEvent()
        eventThinning.queueNextEvent {
            Logger.d("searchBrandName queue job")
            searchJob = viewModelScope.launch {
                val result = menuSearchRepository.searchBrandName(text)
                // For example, searching "abc" with two brands returned gives three rows: the
                // "abc" new-registration row, then the two brands.
                if (result.hasData()) {
                    Logger.d("searchBrandName set models : word -> $text")
                    // 新しい語録をつくる
                    val models = mutableListOf(
                        ChallengeUiModel(BrandName(text)).apply {
                            setSubtitle("「$text」で新しく登録")
                        }
                    )
                    result.requireData().forEach {
                        models.add(ChallengeUiModel(brandName = it))
                    }

                    mutableBrandList.value = models

                } else {
                    currentQuery = null
                    mutableBrandList.value = listOf()
                }
            }
        }
    }

    private val mutableLoading = MutableLiveData<Boolean>()
    /**
     * distinctUntilChanged means observers hear only actual changes, not repeated equal values.
     */
    val loading: LiveData<Boolean> = mutableLoading.distinctUntilChanged()

    private val mutableResult = MutableLiveData<Event<ApiException>>()
    val result: LiveData<Event<ApiException>> = mutableResult

    private val mutableBrandList = MutableLiveData<List<ChallengeUiModel>>()
    val brandList: LiveData<List<ChallengeUiModel>> = mutableBrandList.distinctUntilChanged()

    class SearchBrandNameViewModelFactory :
        ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val container = AppContainer.getInstance()
            return SearchBrandNameViewModel(
                menuSearchRepository = container.menuSearchRepository.get()
            ) as T
        }
    }
}
