/*
 * Drives the challenge list screen. It watches the repository's challenge summary and the selected
 * mode, turns the matching challenge list into card UI models, and exposes loading, error, scroll,
 * message and selection state as LiveData. Summary loads, reloads, participation and the follow-up
 * after a challenge change all run through one shared runningJob, so starting any of them cancels
 * whichever was running. When the repository's current challenge changes, the view model posts
 * that challenge's notice text, refreshes the summary, scrolls to the challenge and then reloads
 * notifications.
 */
package challenge2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.api3.ApiException
import app.challenge.ui.ChallengeCardUiModel
import app.challenge2.ChallengeFragmentUiModel
import app.challenge2.toChallengeFragmentUiModel
import app.data.AppPrefs
import app.di.AppContainer
import app.extension.launchAddSource
import app.livedata.Event
import app.livedata.event
import app.dorvilix.ShowStep
import app.billing4.TaskStatus
import app.record.RecordMenuCategories
import challenge.LoadNotificationsUseCase
import challenge.ParticipateChallengeUseCase
import challenge.PrepareGoNextViewModel
import daily.task.Challenge
import daily.task.ChallengeId
import daily.task.ChallengeSummary
import domain.repository.ChallengeRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class ChallengeViewModel(
    private val challengeRepository: ChallengeRepository,
    private val systemFlags: AppPrefs,
    private val loadNotificationsChallengeUseCase: LoadNotificationsUseCase,
    private val participateChallengeUseCase: ParticipateChallengeUseCase,
    val prepareGoNextUseCase: PrepareGoNextViewModel
) : ViewModel() {
    /**
     * Holds the latest launched job. Every launcher cancels the previous job before replacing it,
     * so at most one of these jobs is active at a time.
     */
    private var runningJob: Job? = null

    private val summaryRefreshTrigger = MediatorLiveData<Unit>().apply {
        launchAddSource(this@ChallengeViewModel)
    }

    /**
     * Merges the loading flags from prepareGoNextUseCase with the flags set directly by this view
     * model's jobs.
     */
    private val _loading = MediatorLiveData<Boolean>().apply {
        addSource(prepareGoNextUseCase.loading) { value = it }
    }
    val loading = _loading.distinctUntilChanged()

    /**
     * Error events from loading and participating share this stream with results forwarded from
     * prepareGoNextUseCase.
     */
    private val _challengeSummary = MediatorLiveData<Event<ApiException>>().apply {
        addSource(prepareGoNextUseCase.result) { value = it }
    }
    val challengeSummary: LiveData<Event<ApiException>> = _challengeSummary

    /**
     * Starts as ActiveChallenges wrapped in an Event. Readers use peekContent, so the mode stays
     * readable after a consumer has handled the event.
     */
    private val _mode = MutableLiveData(ChallengeMode.ActiveChallenges.event())
    val mode = _mode.distinctUntilChanged()

    private val _uiModels = MutableLiveData<List<ChallengeCardUiModel>>()
    val uiModels = _uiModels.distinctUntilChanged()

    private val _selectedChallengeId = MutableLiveData<ChallengeFragmentUiModel>()
    val selectedChallengeId = _selectedChallengeId.distinctUntilChanged()

    private val _scrollPosition = MutableLiveData<Int>()
    val scrollPosition = _scrollPosition.distinctUntilChanged()

    private val _message = MutableLiveData<Event<String>>()
    val message = _message.distinctUntilChanged()


    init {
        // Rebuilds the cards whenever the summary changes, using the current mode. Nothing happens
        // while mode has no value.
        viewModelScope.launch {
            challengeRepository.observeChallengeSummary()
                .distinctUntilChanged()
                .asFlow()
                .collect { challengeSummary ->
                    mode.value?.peekContent()?.let { mode ->
                        updateUiModels(challengeSummary = challengeSummary, mode = mode)
                    }
                }
        }

        // Handles the other direction: a mode change rebuilds from the summary already held. It is
        // skipped if no summary has loaded yet.
        summaryRefreshTrigger.addSource(mode) { mode ->
            challengeRepository.observeChallengeSummary().value?.let { challengeSummary ->
                updateUiModels(challengeSummary = challengeSummary, mode = mode.peekContent())
            }
        }

        viewModelScope.launch {
            // The value already held when collection starts is skipped
            var previousChallengeId = challengeRepository.observeChallenge().value
            // Once the first new id gets through, previousChallengeId is cleared. Later ids are
            // then no longer compared with the starting value, and only distinctUntilChanged
            // limits them.
            challengeRepository.observeChallenge()
                .distinctUntilChanged()
                .asFlow().filter { challengeId ->
                    challengeId != previousChallengeId
                }
                .collect { challengeId ->
                    previousChallengeId = null
                    // The id is searched in both the ongoing and the non-ongoing lists. If the
                    // summary or the challenge is missing, an empty message is passed on.
                    val nextChallenge =  challengeRepository.observeChallengeSummary().value?.let { summary ->
                        summary.ongoingChallenges.plus(summary.noOngoingChallenge).find { it.id == challengeId }
                    }
                    onParticipated(challengeId, nextChallenge?.noticeText ?: "")
                }
        }
    }

    /**
     * Returns the position of the card with this id, or 0 when the list is unset or the id is
     * absent. For ids [A, B, C], C gives 2, and an unknown id gives 0 rather than -1.
     */
    private fun findChallengeIndex(challengeId: ChallengeId): Int =
        _uiModels.value?.map {
            it.challengeCard.id
        }?.indexOf(challengeId)?.takeIf { it >= 0 }
            ?: 0

    /**
     * Only a load result without data is reported here. Successful data reaches the screen through
     * the summary observer set up in init.
     */
    fun loadChallengeSummary(force: Boolean = false) {
        runningJob?.cancel()
        runningJob = viewModelScope.launch {
            _loading.value = true
            val loadResult = challengeRepository.loadChallengeSummary(forceRefresh = force)
            _loading.value = false
            if (!loadResult.hasData()) {
                _challengeSummary.value = loadResult.requireError().event()
            }
        }
    }

    /**
     * Force-refreshes the summary and then the notifications, one after the other. Neither result
     * is reported.
     */
    fun reload() {
        runningJob?.cancel()
        runningJob = viewModelScope.launch {
            _loading.value = true
            challengeRepository.loadChallengeSummary(true)
            loadNotificationsChallengeUseCase.loadNotifications(refresh = true)
            _loading.value = false
        }
    }

    /**
     * Takes the repository, prefs and daily record repository from AppContainer and creates fresh
     * use case instances for each view model.
     */
    class ChallengeViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val appContainer = AppContainer.getInstance()
            val challengeRepository = appContainer.challengeRepository.get()!!
            return ChallengeViewModel(
                challengeRepository = challengeRepository,
                systemFlags = appContainer.systemFlags.get(),
                loadNotificationsChallengeUseCase = LoadNotificationsUseCase(
                    challengeRepository = challengeRepository
                ),
                participateChallengeUseCase = ParticipateChallengeUseCase(),
                prepareGoNextUseCase = PrepareGoNextViewModel(
                    dailyRecordRepository = appContainer.dailyRecordRepository.get(),
                    recordDailyFieldSpec = RecordMenuCategories()
                )
            ) as T
        }
    }

    /**
     * A result without data becomes an error event on challengeSummary. Success produces no direct
     * output from this method.
     */
    fun participateChallenge(challengeCard: Challenge) {
        runningJob?.cancel()
        runningJob = viewModelScope.launch {
            _loading.value = true
            val result = participateChallengeUseCase.participate(challengeId = challengeCard.id)
            _loading.value = false
            if (!result.hasData()) {
                _challengeSummary.value = result.requireError().event()
            }
        }
    }

    fun updateScrollPosition(challengeId: ChallengeId) {
        _scrollPosition.value = findChallengeIndex(challengeId)
    }

    /**
     * The new mode reaches updateUiModels through the mode source added to summaryRefreshTrigger
     * in init.
     */
    fun setMode(nextMode: ChallengeMode) {
        _mode.value = nextMode.event()
    }

    /**
     * Returns progressCount minus the task count when last is 0, when last is at least offset - 1,
     * or when top - 1 is below first, and 0 otherwise. With progressCount 5, 3 tasks, last 9 and
     * offset 10, 9 >= 9 holds, so the result is 2.
     */
    fun computeItemOffset(uiModel: ChallengeCardUiModel, top: Int, first: Int, last: Int, offset: Int): Int {
        if(last ==0 || (last >= offset -1 || top -1 < first)) {
            return uiModel.progressCount - uiModel.tasks.size
        }
        return 0
    }

    /**
     * Each flag moves from SHOW to SHOWED only when it is currently SHOW; any other state is left
     * untouched.
     */
    fun markChallengeTipShown() {
        if (systemFlags.getBadge7DaysActiveStepValue() == ShowStep.SHOW) {
            systemFlags.setBadge7DaysActiveStepState(ShowStep.SHOWED)
        }
        if (systemFlags.getBadge7DaysCompleteStepValue() == ShowStep.SHOW) {
            systemFlags.setBadge7DaysCompleteStepState(ShowStep.SHOWED)
        }
    }

    /**
     * Timeline from posting the message: wait 1000 ms, force-refresh the summary, wait 100 ms,
     * scroll, then pad until 1500 ms have passed before reloading notifications. If the refresh
     * takes 200 ms, elapsed is about 1300 ms, so 200 ms more is waited. The message is posted
     * outside the job, so cancelling the job does not withdraw it.
     */
    private fun onParticipated(challengeId: ChallengeId, message: String) {
        _message.value = message.event()
        val time = System.currentTimeMillis()
        runningJob?.cancel()
        runningJob = viewModelScope.launch {
            delay(PARTICIPATE_FINISHING_MESSAGE_TIME)
            _loading.value = true
            challengeRepository.loadChallengeSummary(forceRefresh = true)
            _loading.value = false
            delay(MODE_CHANGE_DELAY)
            updateScrollPosition(challengeId = challengeId)
            // Keep the participation message visible for at least the animation time
            val elapsed = System.currentTimeMillis() - time
            if (PARTICIPATE_MESSAGE_ANIMATION_TIME > elapsed) {
                delay(PARTICIPATE_MESSAGE_ANIMATION_TIME - elapsed)
            }
            _loading.value = true
            loadNotificationsChallengeUseCase.loadNotifications(true)
            _loading.value = false
        }
    }

    private fun updateUiModels(
        challengeSummary: ChallengeSummary,
        mode: ChallengeMode
    ) {
        // When toChallengeItems returns null, the list already shown is used instead.
        val uiModels = when (mode) {
            ChallengeMode.ActiveChallenges -> {
                challengeSummary.ongoingChallenges.toChallengeItems()
                    ?: _uiModels.value
            }

            ChallengeMode.InactiveChallenges -> {
                challengeSummary.noOngoingChallenge.toChallengeItems()
                    ?: _uiModels.value
            }
        }
        // True only when the fallback returned the very list object already shown. That list came
        // from an earlier call, so the header card is not inserted a second time.
        val keptPrevious = uiModels != null && uiModels === _uiModels.value
        val uiModelList = mutableListOf<ChallengeCardUiModel>().apply {
            uiModels?.let{ addAll(it) }
        }
        when (mode) {
            ChallengeMode.ActiveChallenges -> {
                // An Active status puts a header card created with false at the top of the active
                // list.
                val isActiveStatus = systemFlags.getChallengeStatusValue() == TaskStatus.Active
                    if (isActiveStatus && !keptPrevious) {
                        uiModelList.add(0, ChallengeCardUiModel.create(false))
                    }
            }
            ChallengeMode.InactiveChallenges -> {
                // A Completed status puts a header card created with true at the top of the
                // inactive list.
                val isCompletedStatus = systemFlags.getChallengeStatusValue() == TaskStatus.Completed
                if (isCompletedStatus && !keptPrevious) {
                    uiModelList.add(0, ChallengeCardUiModel.create(true))
                }
            }
        }

        // An empty result never replaces the shown list, and an equal list is not posted again.
        if (uiModelList != _uiModels.value && uiModelList.isNotEmpty()) {
            _uiModels.value = uiModelList
        }

        // The selection is updated on every call, even when the card list stays as it was.
        _selectedChallengeId.value = toChallengeFragmentUiModel(challengeSummary, mode)
    }

    enum class ChallengeMode {
        ActiveChallenges, InactiveChallenges
    }
}

/**
 * All three values are in milliseconds: 100, 1500 and 1000. Only onParticipated uses them.
 */
private const val MODE_CHANGE_DELAY = 100L
private const val PARTICIPATE_MESSAGE_ANIMATION_TIME = 500L * 3
private const val PARTICIPATE_FINISHING_MESSAGE_TIME = 2L * 500
