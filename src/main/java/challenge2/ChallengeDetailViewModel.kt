/*
 * Holds the state of a challenge detail screen as LiveData for loading, errors and the detail UI
 * model. The loading and error streams merge values from the injected PrepareGoNextViewModel with
 * this class's own writes. loadChallengeDetail must be called first, since it stores the id that
 * participateChallenge and the summary observer need. Both of those methods share one job slot, so
 * starting either one cancels whatever load is still running.
 */
package challenge2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.api3.ApiException
import app.challenge2.ChallengeDetailFragmentUiModel
import app.challenge2.toChallengeDetailUiModel
import app.di.AppContainer
import app.livedata.Event
import challenge.ParticipateChallengeUseCase
import challenge.PrepareGoNextViewModel
import daily.task.ChallengeId
import domain.repository.ChallengeRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import app.record.RecordMenuCategories

class ChallengeDetailViewModel(
    private val challengeRepository: ChallengeRepository,
    private val participateChallengeUseCase: ParticipateChallengeUseCase,
    val prepareGoNextUseCase: PrepareGoNextViewModel,
) : ViewModel() {
    /**
     * MediatorLiveData lets the init block forward prepareGoNextUseCase.loading here, while this
     * class also writes to it directly.
     */
    private val loadingState = MediatorLiveData<Boolean>()
    val loading = loadingState.distinctUntilChanged()

    private val errorState = MediatorLiveData<Event<ApiException>>()
    val error: LiveData<Event<ApiException>> = errorState

    private val detailState = MutableLiveData<ChallengeDetailFragmentUiModel>()
    val detail: LiveData<ChallengeDetailFragmentUiModel> = detailState.distinctUntilChanged()

    /**
     * Stays null until loadChallengeDetail runs; while null, participateChallenge and
     * summary-driven reloads do nothing.
     */
    private var challengeId: ChallengeId? = null
    private var loadJob: Job? = null

    init {
        loadingState.addSource(prepareGoNextUseCase.loading, Observer {
            loadingState.value = it
        })

        errorState.addSource(prepareGoNextUseCase.result, Observer {
            errorState.value = it
        })

        viewModelScope.launch {
            // The value present at subscription is captured so its replay does not trigger a
            // reload. After the first emission that passes, this is set to null, so every later
            // non-null summary passes the filter.
            var latestValue = challengeRepository.observeChallengeSummary().value
            challengeRepository.observeChallengeSummary().distinctUntilChanged()
                .asFlow()
                .filter { // 同一オブジェクトが流れるのでふるいにかける
                    it != latestValue
                }
                .collect {
                    latestValue = null
                    // Each summary change reloads the detail for the id that was stored most
                    // recently.
                    challengeId?.also { id ->
                        loadChallengeDetail(id)
                    }
                }
        }

        viewModelScope.launch {
            challengeRepository.observeChallengeResult()
                .distinctUntilChanged()
                .asFlow()
                .collect {
                    // Every new challenge result from the repository replaces the detail model
                    // shown.
                    detailState.value = it.toChallengeDetailUiModel()
                }
        }
    }

    fun loadChallengeDetail(challengeId: ChallengeId) {
        this.challengeId = challengeId
        // Cancelling the earlier job stops an older request from writing loading or error state
        // after this newer one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            loadingState.value = true
            val response = challengeRepository.loadChallengeDetail(challengeId)
            loadingState.value = false
            // Success does not set detailState here; only the result collector and
            // participateChallenge write it.
            if (!response.hasData()) {
                errorState.value = Event(response.requireError())
            }
        }
    }

    fun participateChallenge() {
        val id = challengeId ?: return

        // This uses the same loadJob, so a participation cancels a detail load that is still in
        // flight, and the reverse.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            loadingState.value = true

            // 挑戦登録
            val participateChallengeResource = participateChallengeUseCase.participate(id)
            // On failure the detail is not reloaded, and loading is cleared before the early
            // return.
            if (!participateChallengeResource.hasData()) {
                errorState.value = Event(participateChallengeResource.requireError())
                loadingState.value = false
                return@launch
            }

            val challengeResultResource = challengeRepository.loadChallengeDetail(id)
            if (challengeResultResource.hasData()) {
                detailState.value = challengeResultResource.requireData().toChallengeDetailUiModel()
            } else {
                errorState.value = Event(challengeResultResource.requireError())
            }
            loadingState.value = false
        }
    }

    /**
     * The cast is unchecked because create always returns ChallengeDetailViewModel, whatever
     * modelClass asks for.
     */
    @Suppress("UNCHECKED_CAST")
    class Factory : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val appContainer = AppContainer.getInstance()

            val challengeRepository = appContainer.challengeRepository.get()
            val participateChallengeUseCase = ParticipateChallengeUseCase()
            val prepareGoNextUseCase = PrepareGoNextViewModel(
                dailyRecordRepository = appContainer.dailyRecordRepository.get(),
                recordDailyFieldSpec = RecordMenuCategories()
            )

            return ChallengeDetailViewModel(
                challengeRepository,
                participateChallengeUseCase,
                prepareGoNextUseCase,
            ) as T
        }
    }
}
