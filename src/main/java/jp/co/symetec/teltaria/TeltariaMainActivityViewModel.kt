/*
 * Backs the main activity's home screen. loadHomeTimeline loads one date in a coroutine: it syncs
 * health-app steps, blood pressures, body data and sleep data, loads the daily record, converts
 * meal plans, and publishes the record and a HomeFragmentParam. loadAfterHomeTimeline then starts
 * a second job for challenges, agreement, course header, tutorial and nutrition export. Results
 * reach the UI through LiveData fields, and the one-shot ones are wrapped in Event. timelineJob
 * and secondaryJob are the two tracked jobs: a new timeline load cancels both, and the tutorial
 * load is skipped while either runs. The activity must set activityHolder before loading, because
 * the daily record load needs its Application, which is held only weakly.
 */
package jp.co.symetec.teltaria

import app.account.UserAccount
import app.remoteconfig.HomeBottomAdConfig
import advice.CourseAdviceContents
import advice.PoseMessage
import advicestate.AdviceState
import analytics.AnalyticsEvent
import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.dailyrecord.DailyRecordData
import app.dailyrecord.RegistrationStatus
import app.dailyrecord.UploadStatus
import app.toggle.ToggleState
import app.challenge4.ChallengeCompleteDialogUiModel
import app.challenge4.ChallengeSummaryModel
import badges.FooterBadge
import app.home2.TimelineAllUiModel
import app.home2.HomeCourseHeaderUiModel
import app.billing2.BillingService
import app.measure.DecimalAmount
import app.measure.DecimalValue
import app.measure.PhaseState
import app.measure.QualityLevel
import app.measure.StatusCode
import app.measure.TimingState
import healthrecord.RecordBodyResult
import healthrecord.InputMethod
import healthrecord.SleepState
import challenge.GetChallengeNotificationActions
import challenge.LoadNotificationsChallengeUseCase
import com.evrerix.teltaria.domain.models.api.entity.AgreementCheckEntity
import com.evrerix.teltaria.domain.models.api.entity.FenteVioEntity
import com.evrerix.teltaria.domain.models.record.PhotoItemData
import com.evrerix.teltaria.domain.models.record.SleepData
import com.evrerix.teltaria.domain.models.record.meal.MealRecord
import com.evrerix.teltaria.infrastructure.ixdadex.IxdadexRuntimeException
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import app.bodyshape.BloodPressureSource
import app.bodyshape.AddSleepResult
import cooperate.health.CooperateAppType
import cooperate.health.NutritionValue
import app.health.sync.HealthConnectRepository
import app.recordphoto.PhotoRecordAppServiceImpl
import app.record.RecordMenuService
import date.DateFormatter
import reminder.MealReminderScheduler
import app.date.DateStamp
import app.di.AppContainer
import app.livedata.Event
import app.livedata.event
import app.data.UserPrefs
import app.data.ConnectionPrefs
import app.data.AppPrefs
import app.health.BloodPressureRequest
import app.health.access.HealthAppStatus
import io.repro.android.Repro
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger
import planner.state.MealEligibility
import kotlin.math.ceil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import io.Logger
import app.auth.UserAccountViewModel
import app.meal2.MealTime
import domain.Period
import app.subscription.PlanTier
import app.home2.HomeDrawerListUiModel
import point.DailyPoint
import point.PointItem
import record.BodyRecord
import record.BodyRecordBuilder
import app.dailyrecord.RecordCategory
import app.googlefit2.HealthConnectClientManager
import jp.co.symetec.teltaria.home.footer.FooterFabFragment
import app.dailyrecord.DailyRecord
import app.api3.ApiException
import app.api3.DailyRecordRepository
import app.api3.HealthRepository
import app.api3.RecordRepository
import app.api3.ApiRepository
import app.workout.UnitType
import app.workout.WorkRecordItem
import date.DateType
import app.billing4.TaskStatus
import domain.repository.NutritionRepository
import domain.repository.AgreementRepository
import domain.repository.ChallengeRepository
import app.preferences.Prefs
import util.StepBroadcaster

/**
 * Built through Factory. As a LifecycleObserver registered on the activity, it refreshes purchases
 * on each resume and resets billing state on destroy.
 */
@Instrumented
class TeltariaMainActivityViewModel(
    private val getDailyRecordAndPhotoAppService: RecordMenuService,
    private val featureToggleStore: UserPrefs, private val googleFitConnectFlags: ConnectionPrefs,
    private val recordRepository: RecordRepository, private val dailyRecordRepository: DailyRecordRepository,
    private val userAccountRepository: AgreementRepository, private val challengeRepository: ChallengeRepository,
    private val adviceRepository: NutritionRepository,
    private val loadNotificationsChallengeUseCase: LoadNotificationsChallengeUseCase,
    private val settingRepository: ApiRepository, private val loginUseCase: UserAccountViewModel,
    private val adHomeBottomConfig: HomeBottomAdConfig,
    internal val getChallengeNotificationActions: GetChallengeNotificationActions = GetChallengeNotificationActions(),
    val showAdviceJudgment: MealEligibility, private val systemFlags: AppPrefs,
    private val backupUtil: Prefs = Prefs(),
    private val premiumExpiredCheckAppService: BillingService,
    internal val cooperationAppRepository: HealthConnectRepository,
    private val menuSearchRepository: HealthRepository,
) : ViewModel(),
    LifecycleObserver {

    companion object

    /**
     * Ignores modelClass and always builds this view model from the AppContainer singleton, then
     * casts it unchecked to T.
     */
    class Factory : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val container = AppContainer.getInstance()
            // Fetched once, so the view model and its LoadNotificationsChallengeUseCase share the
            // same ChallengeRepository instance.
            val challengeRepository = container.challengeRepository.get()
            return TeltariaMainActivityViewModel(
                getDailyRecordAndPhotoAppService = PhotoRecordAppServiceImpl(
                    container.dailyRecordRepository.get()
                ),
                featureToggleStore = container.featureToggleStore.get(),
                googleFitConnectFlags = container.googleFitConnectFlags.get(),
                recordRepository = container.recordRepository.get(),
                dailyRecordRepository = container.dailyRecordRepository.get(),
                userAccountRepository = container.userAccountRepository.get(),
                challengeRepository = challengeRepository,
                adviceRepository = container.adviceRepository.get(),
                loadNotificationsChallengeUseCase = LoadNotificationsChallengeUseCase(
                    challengeRepository
                ),
                settingRepository = container.settingRepository.get(),
                loginUseCase = UserAccountViewModel(),
                adHomeBottomConfig = HomeBottomAdConfig,
                showAdviceJudgment = MealEligibility(),
                systemFlags = container.systemFlags.get(),
                premiumExpiredCheckAppService = container.premiumExpiredCheckAppService.get(),
                cooperationAppRepository = container.cooperationAppRepository.get(),
                menuSearchRepository = container.menuSearchRepository.get()
            ) as T
        }
    }

    /**
     * Outcome of the automatic body save in syncBodyData. Weight and fat are the values sent to
     * the repository, and each is null where the health records had none. recordBodyResult is the
     * repository's result. It is posted once through autoSaveBody.
     */
    data class AutoSaveBodyResult(
        val weight: DecimalAmount?, val fat: DecimalValue?, val recordBodyResult: RecordBodyResult
    )

    /**
     * Everything the home fragment needs for one date: the record, the welcome advice text and
     * character pose, and the month's meal/exercise, plan-date and plan-meal status lists with
     * their Before and After variants.
     */
    data class HomeFragmentParam(
        val dailyRecord: DailyRecord,
        val message: String?,
        val charaPose: String?,
        val mealExerciseStatus: List<List<RegistrationStatus>>?,
        val mealExerciseBeforeStatus: List<List<RegistrationStatus>>?,
        val mealExerciseAfterStatus: List<List<RegistrationStatus>>?,
        val planDate: List<ToggleState>?,
        val planDateAfter: List<ToggleState>?,
        val planMealStatus: List<List<UploadStatus>>?,
        val planMealBeforeStatus: List<List<UploadStatus>>?,
        val planMealAfterStatus: List<List<UploadStatus>>?
    ) {
        /**
         * Used by loadHomeTimeline. A null advice or monthly leaves the matching fields null, so
         * the fragment must cope with no welcome message or a failed monthly load.
         */
        constructor(
            dailyRecord: DailyRecord,
            advice: PoseMessage?,
            monthly: DailyRecordData?
        ) : this(
            dailyRecord,
            advice?.getMessage(),
            advice?.getCharaPoseV6(),
            monthly?.mealExercise,
            monthly?.mealExerciseBefore,
            monthly?.mealExerciseAfter,
            monthly?.planDate,
            monthly?.planDateAfter,
            monthly?.planMeal,
            monthly?.planMealBefore,
            monthly?.planMealAfter
        )
    }

    /**
     * Follow-up job started by loadAfterHomeTimeline or loadTutorial7daysChallenge. It is
     * replaced, not joined, when a new one starts.
     */
    private var secondaryJob: Job? = null
    /**
     * Once a failed Ixdadex read sets this, it stays true for the view model's life, so
     * syncFailedEvent fires at most once however many loads fail.
     */
    private var syncErrorReported = false
    /**
     * Job of the latest loadHomeTimeline. Together with secondaryJob it makes up activeJobs().
     */
    private var timelineJob: Job? = null

    private val _isLoading by lazy { MutableLiveData<Boolean>() }
    /**
     * Repeated values are dropped, so two true writes in a row notify observers once.
     */
    val isLoading: LiveData<Boolean> by lazy { _isLoading.distinctUntilChanged() }

    /**
     * Receives ApiException events from two places: the record service's menuSearchResults stream,
     * added as a source in init, and a failed monthly load in getRecordMonthly.
     */
    private val _dailyPhotoRecord by lazy { MediatorLiveData<Event<ApiException>>() }
    val dailyPhotoRecord: LiveData<Event<ApiException>> by lazy { _dailyPhotoRecord }

    private val _autoSaveBody by lazy { MutableLiveData<Event<AutoSaveBodyResult>>() }
    val autoSaveBody: LiveData<Event<AutoSaveBodyResult>> by lazy { _autoSaveBody }

    /**
     * The record on screen. It is written only at the end of a successful loadHomeTimeline and
     * re-set by updateFooterFab.
     */
    private val _dailyRecord by lazy { MutableLiveData<DailyRecord>() }
    val dailyRecord: LiveData<DailyRecord> by lazy { _dailyRecord }

    private val _notificationEventLive by lazy { MutableLiveData<Event<Unit>>() }
    /**
     * Fires once per completed timeline load, right after the record and homeParam are set.
     */
    val notificationEventLive: LiveData<Event<Unit>> = _notificationEventLive

    /**
     * Fired by notifyIfFuture when the shown record is dated in the future.
     */
    private val _futureEvent by lazy { MutableLiveData<Event<Unit?>>() }
    val futureEvent: LiveData<Event<Unit?>> = _futureEvent

    /**
     * Fired by the Ixdadex catch blocks in syncBloodPressures and syncBodyData, guarded by
     * syncErrorReported.
     */
    private val _syncFailedEvent by lazy { MutableLiveData<Event<Unit?>>() }
    val syncFailedEvent: LiveData<Event<Unit?>> = _syncFailedEvent

    /**
     * Weak, so the view model, which outlives configuration changes, does not keep an activity
     * alive. The getter returns null once the holder has been collected.
     */
    private var activityRef = WeakReference<ActivityHolder>(null)
    var activityHolder: ActivityHolder?
        get() {
            return activityRef.get()
        }
        set(newValue) {
            activityRef = WeakReference<ActivityHolder>(newValue)
        }

    /**
     * Fired by syncCooperateApp when a health app that was flagged as connected is found unlinked
     * and reconnecting was not declined.
     */
    private val _premiumEventLive by lazy { MutableLiveData<Event<Unit>>() }
    val premiumEventLive: LiveData<Event<Unit>> = _premiumEventLive

    /**
     * Account and agreement state. isBottomAdVisible reads its current value, and init collects it
     * into BillingStateCollector.
     */
    val dailyRecordEvent: LiveData<UserAccount?> = userAccountRepository.observeAgreement()

    /**
     * Carries the latest agreement publish time, only when it is newer than the time the user
     * agreed to.
     */
    private val _recordLive by lazy { MutableLiveData<Event<Long>>() }
    val recordLive: LiveData<Event<Long>> by lazy { _recordLive }

    /**
     * Carries the tutorial challenge data loaded by loadTutorial7daysChallengeInternal, only when
     * the load returned data.
     */
    private val _fenteVio by lazy { MutableLiveData<Event<FenteVioEntity?>>() }
    val fenteVio: LiveData<Event<FenteVioEntity?>> = _fenteVio

    // the drawer's list model: the day's toggles with the account (TeltariaMainActivity builds its rows from it)
    private val _foodPlanLive by lazy { MediatorLiveData<HomeDrawerListUiModel>() }
    val foodPlanLive: LiveData<HomeDrawerListUiModel> = _foodPlanLive

    internal val _adviceState by lazy { MutableLiveData<AdviceState>() }
    /**
     * Observers are notified only when the state differs from the previous one.
     */
    val adviceState: LiveData<AdviceState> = _adviceState.distinctUntilChanged()

    internal val _dailyPoint by lazy { MutableLiveData<Event<DailyPoint?>>() }
    val dailyPoint: LiveData<Event<DailyPoint?>> = _dailyPoint

    internal val _eventList by lazy { MutableLiveData<Event<List<PointItem>?>>() }
    val eventList: LiveData<Event<List<PointItem>?>> by lazy { _eventList }

    // Last saved step count per date
    private val stepCache by lazy { HashMap<String, Int>() }

    /**
     * Set by setForceRefresh and consumed by the next getRecordDaily, which resets it to false, so
     * only one load does the full sync.
     */
    private var isFullSyncRequired = false

    /**
     * Rebuilt after each successful timeline load. It is null until the first one, and a load that
     * finds no record keeps the previous date's value.
     */
    var homeParam: HomeFragmentParam? = null

    private val _footerFabEvent by lazy { MutableLiveData<Event<FooterFabFragment.FabType>>() }
    val footerFabEventLive: LiveData<Event<FooterFabFragment.FabType>> by lazy { _footerFabEvent }

    /** Asks the footer FABs to show the tutorial popup of the given type. */
    fun setFooterFabType(type: FooterFabFragment.FabType) {
        _footerFabEvent.value = Event(type)
    }

    // The home course header: the registered goal with the header and weight switches, published
    // after each timeline load.
    private val _footerFab by lazy { MutableLiveData<Event<HomeCourseHeaderUiModel>>() }
    val footerFabLive: LiveData<Event<HomeCourseHeaderUiModel>> by lazy { _footerFab }

    /**
     * Resolved from the container on first use, so constructing the view model does not touch the
     * goal repository.
     */
    private val goalRepository by lazy { AppContainer.getInstance().goalSettingRepository.get() }

    /** Republishes the loaded record, so the footer FABs bind again after the course header. */
    fun updateFooterFab() {
        // MutableLiveData does not compare values, so assigning the same record still notifies
        // every active observer of dailyRecord.
        _dailyRecord.value = _dailyRecord.value
    }

    /**
     * Built on first use from the container's weak context. The !! throws if that context has
     * already been collected.
     */
    internal val meRepository by lazy {
        HealthConnectClientManager(AppContainer.getInstance().weakContext.get().get()!!)
    }

    // Challenge notifications, filled in by ItemsStateCollector: the tab badge count, the summary
    // shown when nothing completed, and the complete dialogs.
    var badgeCount = 0
    /**
     * Shown in the footer tab through updateBadgeCount, which turns badgeCount into the badge
     * text.
     */
    private val _badgeCount by lazy { MutableLiveData<FooterBadge>() }
    val badgeCountLive: LiveData<FooterBadge> by lazy { _badgeCount }
    internal val challengeSource by lazy { MutableLiveData<Event<ChallengeSummaryModel>>() }
    internal val mealPlanList by lazy { MutableLiveData<Event<List<ChallengeCompleteDialogUiModel>>>() }

    /**
     * The home timeline's display state for the loaded record, null until one is loaded. Users
     * under 15 (by the stored age) get neither the diary nor the footer tab.
     */
    val challengeSummary: TimelineAllUiModel?
        get() = dailyRecord.value?.let { record ->
            TimelineAllUiModel(
                record,
                systemFlags.isEnableMealImageAnalysis(),
                systemFlags.isMealImageAnalysisAvailable(),
                (Prefs.getString("age")?.toIntOrNull() ?: Int.MAX_VALUE) < 15,
                systemFlags.getPairedBodyCompositionMacValue().isNotEmpty()
            )
        }

    /** Publishes badgeCount to the footer tab; zero shows an empty badge. */
    fun updateBadgeCount() {
        // A count of 3 shows "3". Zero or any negative count shows an empty badge.
        _badgeCount.value = FooterBadge(if (badgeCount > 0) badgeCount.toString() else "")
    }

    /**
     * Fired after a timeline load in which at least one planned meal was converted into a record.
     */
    private val _advicePopup by lazy { MutableLiveData<Event<Unit?>>() }
    val advicePopup: LiveData<Event<Unit?>> by lazy { _advicePopup }

    /**
     * Returns false while the account state has not loaded, since a null status never equals Free.
     */
    fun isBottomAdVisible(): Boolean {
        // The bottom ad shows only to a free-plan user, and only when an ad image is configured.
        return dailyRecordEvent.value?.user?.premiumStatus == PlanTier.Free && getAdBottomUnit().isNotEmpty()
    }

    init {

        // Forwards every error event from the record service's menuSearchResults stream into
        // dailyPhotoRecord.
        _dailyPhotoRecord.addSource(
            getDailyRecordAndPhotoAppService.menuSearchResults
        ) {
            _dailyPhotoRecord.value = it
        }

        // account state changes are handled by BillingStateCollector
        viewModelScope.launch { dailyRecordEvent.asFlow().collect(BillingStateCollector(this@TeltariaMainActivityViewModel)) }

        // The drawer model needs both the agreement and the summary. A change in either source
        // rebuilds it, but only once both hold a value.
        for (item in loadingSources()) {
            _foodPlanLive.addSource(item) {
                // Skips emission while either source is still null. The two !! below rely on this
                // check.
                if (loadingSources().any { it.value == null }) return@addSource

                val profile = dailyRecordRepository.getSummary().value
                val billing = userAccountRepository.observeAgreement().value
                _foodPlanLive.value = HomeDrawerListUiModel(profile!!, billing!!)
            }
        }

        // challenge updates are handled by ItemsStateCollector
        viewModelScope.launch {
            // Repeated statuses are dropped before they reach ItemsStateCollector. The flow is
            // collected until viewModelScope is cleared.
            challengeRepository.observeChallengeStatus()
                .distinctUntilChanged()
                .asFlow()
                .collect(
                    ItemsStateCollector(this@TeltariaMainActivityViewModel)
                )
        }
    }

    /**
     * Cancels only a running follow-up job and clears the spinner itself, since a cancelled launch
     * never reaches its own line that sets loading to false. With no active job it does nothing.
     */
    fun cancelSecondaryLoad() {
        val job = secondaryJob
        if (job != null && job.isActive) {
            secondaryJob?.cancel()
            _isLoading.value = false
        }
    }

    /**
     * Ignores a null or empty date and a reselection of the date already shown. Any other date
     * starts a full timeline load that cancels whatever is loading.
     */
    fun onDateSelected(date: String?) {
        if (date.isNullOrEmpty()) return

        val current = dailyRecord.value
        if (current?.dateStamp?.value == date) return

        loadHomeTimeline(DateStamp(date))
    }

    /**
     * Takes effect on the next record load only, because getRecordDaily resets the flag after
     * using it.
     */
    fun setForceRefresh(value: Boolean) {
        isFullSyncRequired = value
    }

    /**
     * Reports NotificationOn to the Repro user profile only when both checks pass. The first is
     * the POST_NOTIFICATIONS permission, checked from Android 13. The second is the app-level
     * notification switch, checked from Android 7, which from Android 8 also requires the given
     * channel to exist with importance above IMPORTANCE_NONE. Older versions count each check as
     * on. For example, permission granted but channel missing gives NotificationOff.
     */
    fun updateNotificationProfile(
        activity: Activity,
        notificationChannelId: String, notificationManager: NotificationManager
    ) {
        val isPermissionGranted = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                activity.checkSelfPermission(
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            }
            else -> true
        }
        val isNotificationOn = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                val handNotification =
                    notificationManager.areNotificationsEnabled()
                when {
                    handNotification && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                        val channel = notificationManager.getNotificationChannel(
                            notificationChannelId
                        )
                        channel != null && channel.importance != NotificationManager.IMPORTANCE_NONE
                    }

                    else -> handNotification
                }
            }

            else -> true
        }

        Repro.setStringUserProfile(
            "NotificationPermission",
            if (isPermissionGranted && isNotificationOn) "NotificationOn"
            else "NotificationOff"
        )
    }

    /**
     * Lets the caller block an action on a future date. It fires futureEvent and returns true only
     * when the shown record is dated in the future, and no loaded record counts as not future.
     */
    fun notifyIfFuture(): Boolean {
        val isFuture = dailyRecord.value?.dateType == DateType.Future
        if (isFuture) {
            _futureEvent.value = event(Unit)
            return true
        }

        return false
    }

    @VisibleForTesting
    suspend fun syncCooperateApp(dateStamp: DateStamp) {
        // Future dates have no health data to sync, so nothing is read or cleared for them.
        if (dateStamp.getStatus() == DateType.Future)
            return

        // Only a Health Connect or Google Fit status leads to a day summary and step sync. Any
        // other status means no app is linked, so a stored connected flag is cleared, and unless
        // reconnecting was declined, premiumEventLive prompts the UI. Any exception is logged and
        // swallowed so the timeline load continues.
        try {
            when (cooperationAppRepository.getSummaryStatus()) {
                CooperateAppType.HEALTH_CONNECT, CooperateAppType.GOOGLE_FIT -> {
                    val result = cooperationAppRepository.fetchDaySummary(dateStamp, healthConnectTokens())
                    syncStep(dateStamp, result.cooperateAppType, result.step)
                }
                else -> {
                    if (googleFitConnectFlags.isConnected) {
                        googleFitConnectFlags.isConnected = false
                        if (!googleFitConnectFlags.isReConnectDenied()) {
                            _premiumEventLive.value = event(Unit)
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            Logger.log("Cooperate app sync error: ${ex.message}")
        }
    }

    /**
     * Refreshes the account in viewModelScope, so the refresh is dropped if the view model is
     * cleared.
     */
    fun updateAuth(isConnected: Boolean) {
        viewModelScope.launch {
            loginUseCase.refreshAccount(isConnected)
        }
    }

    /**
     * On the first call of a new day, empties the list of body-record appeals already shown so
     * they can appear again. Today is then stored in yyyyMMdd form.
     */
    fun saveToday() {
        val today = DateFormatter.today("yyyyMMdd")
        if (today != featureToggleStore.getLastShowedDate()) {
            featureToggleStore.setDisplayedRecordBodyAppeals(arrayListOf())
        }

        featureToggleStore.setLastShowedDate(today)
    }

    /**
     * Path of the configured bottom ad image. An empty path hides the ad in isBottomAdVisible.
     */
    fun getAdBottomUnit(): String = adHomeBottomConfig.adPath

    /**
     * A field with no photos yields an empty list rather than null.
     */
    fun photosFor(field: RecordCategory): List<PhotoItemData> = getDailyRecordAndPhotoAppService.getPhotos(field).orEmpty()

    /**
     * Runs InsertFatAction with the raw text in viewModelScope, so it is cancelled if the view
     * model is cleared. It is not one of the tracked jobs, so a timeline load does not cancel it.
     */
    fun insertFat(
        dateStamp: DateStamp, s: String?
    ) {
        viewModelScope.launch {
            InsertFatAction(s, this@TeltariaMainActivityViewModel, dateStamp)()
        }
    }

    /**
     * Same as insertFat, for weight, through InsertWeightAction.
     */
    fun insertWeight(
        dateStamp: DateStamp, s: String?
    ) {
        viewModelScope.launch {
            InsertWeightAction(s, this@TeltariaMainActivityViewModel, dateStamp)()
        }
    }

    /**
     * Same test as notifyIfFuture, without firing the event.
     */
    fun isFutureDate(): Boolean {
        return dailyRecord.value?.dateType == DateType.Future
    }

    fun isHealthAppInstalled(): Boolean {
        // True only for the INSTALLED status. Every other status, including unknown ones, counts
        // as not installed.
        return cooperationAppRepository.getSettings() == HealthAppStatus.INSTALLED
    }

    @VisibleForTesting
    fun isTutorialEnabled(): Boolean {
        // The 7-day tutorial loads while the challenge is Active or Completed, and for no other
        // status.
        val status = systemFlags.getChallengeStatusValue()
        return status == TaskStatus.Active || status == TaskStatus.Completed
    }

    private suspend fun loadTutorial7daysChallengeInternal() {
        // With no holder the user counts as signed out. Only a result with data posts to fenteVio,
        // and failures are dropped silently.
        val isSignIn = activityHolder?.isSignedIn() == true
        val result = challengeRepository.loadFenteVio(isSignIn)
        if (result.hasData()) {
            _fenteVio.value = event(result.requireData())
        }
    }

    @VisibleForTesting
    fun isFirstOpenToday(currentDateStamp: DateStamp): Boolean {
        val serverDate = systemFlags.getTodayFormat2()
        return currentDateStamp.equalsValue(serverDate) && serverDate != systemFlags.getWelcomeShow()
    }

    fun loadTutorial7daysChallenge() {
        // Skipped while either tracked job runs. The spinner stays on until the load returns.
        if (activeJobs().isNotEmpty()) return
        secondaryJob = viewModelScope.launch {
            _isLoading.value = true
            loadTutorial7daysChallengeInternal()
            _isLoading.value = false
        }
    }

    fun isFieldAvailable(field: RecordCategory): Boolean {
        // False with no record loaded. On a future date every field is available, otherwise only a
        // field with a meal record.
        val record = dailyRecord.value ?: return false
        return isFutureDate() || record.hasMealRecord(field)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun startBillingClientIfNeed() {
        viewModelScope.launch {
            if (premiumExpiredCheckAppService.checkRegistered()) {
                premiumExpiredCheckAppService.refreshPurchases()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun closeBillingClient() {
        premiumExpiredCheckAppService.resetState()
    }

    private suspend fun loadAgreement() {
        // Publish times are compared as numbers, and a missing or unparseable time counts as 0.
        // For example, latest 200 and agreed 150 stores and emits 200, while agreed 200 or more
        // does nothing. A failed load returns quietly.
        val result = userAccountRepository.loadAgreementCheck()
        if (!result.hasData()) return
        try {
            val resultData: AgreementCheckEntity = result.requireData()
            val latestPublish = resultData.latest_pubtime?.toLongOrNull() ?: 0L
            val itemPublish = resultData.agreed_pubtime?.toLongOrNull() ?: 0L
            if (latestPublish > itemPublish) {
                backupUtil.putString("agreementLatestTime", latestPublish.toString())
                _recordLive.value = event(latestPublish)
            }
        } catch (ex: Exception) {
            Logger.error(ex, ex.message)
        }
    }

    private suspend fun loadCourseHeader() {
        // Without a registered goal the header model still goes out, with no goal in it.
        val goal = goalRepository.getGoalRegistered(false).data
        // Runs in the follow-up job after each timeline load, so the header reflects the current
        // goal and switch values.
        _footerFab.value = event(
            HomeCourseHeaderUiModel(goal, featureToggleStore.isGoalEnabled(), systemFlags.isWeightVisible())
        )
    }

    fun loadHomeTimeline(dateStamp: DateStamp) {
        // Cancels both tracked jobs first, so only the newest date's load can publish. Each step
        // below awaits the one before, and every sync runs before the record is read.
        activeJobs().forEach { it.cancel() }
        timelineJob = viewModelScope.launch {
            _isLoading.value = true

            // The account is fetched fresh on the first load of each day.
            loginUseCase.refreshAccount(!systemFlags.isSameAsLastUpdateHomeDateSet())
            systemFlags.updateSameAsLastUpdateHomeDate()

            // Errors are caught inside, so a failing health app never stops the load.
            syncCooperateApp(dateStamp)
            settingRepository.getProfile()

            syncBloodPressures(dateStamp)

            var record = getRecordDaily(dateStamp)
            var isAutoSave = false
            if (record != null) {
                // A converted plan changes the stored record, so the record is read again when any
                // meal was converted.
                isAutoSave = autoConvertFoodPlans(dateStamp, record)
                if (isAutoSave) {
                    record = getRecordDaily(dateStamp)
                }
            }
            // No record means no holder or a failed load. It ends the load with the spinner
            // cleared and nothing published.
            if (record == null) {
                _isLoading.value = false
                return@launch
            }

            // Today's record tells the meal reminder which meals are already recorded.
            if (dateStamp.value == DateFormatter.today("yyyyMMdd")) {
                // Only today's record is handed to the meal reminder. Loading past or future dates
                // leaves it alone.
                MealReminderScheduler(systemFlags).saveDailyRecord(dateStamp.value, record)
            }

            // track all meals complete
            with(record) {
                // The stored date makes the analytics event fire at most once per day, and only
                // while viewing today. Sweets are not required.
                val currentDate = DateFormatter.today("yyyyMMdd")
                if (dateStamp.value == currentDate
                    && currentDate != Prefs.getString("All_meal_complete")
                    && breakfast.isEaten && lunch.isEaten && dinner.isEaten
                ) {
                    AppContainer.getInstance().analyticsTracker().get()
                        .track(AnalyticsEvent.TrackedEvent("All_meal_complete"))
                    Prefs.putString("All_meal_complete", currentDate)
                }
            }

            val bodyResult = syncBodyData(record)
            // Synced weight and fat are copied into the in-memory record, with doBody set
            // alongside them, so the screen shows them without another load.
            if (bodyResult != null) {
                _autoSaveBody.value = event(bodyResult)
                with(record.body) {
                    doBody = "1"
                    bodyResult.weight?.let { weight = it.value.toString() }
                    bodyResult.fat?.let { fat = it.value.toString() }
                }
            }

            // Runs only when the record had no sleep. The registered entry replaces the list with
            // a single element.
            syncSleepData(record)?.let {
                record.sleep = listOf(
                    SleepData(
                        it.sleep.id,
                        it.sleep.startTime,
                        it.sleep.endTime,
                        it.sleep.time
                    )
                )
            }

            // The record is published before the welcome advice and the monthly data are fetched,
            // and homeParam follows once both return.
            _dailyRecord.value = record
            val advice = getAdviceWelcomeIfNeed(record.dateStamp.value)
            val monthly = getRecordMonthly(record.dateStamp.value)
            homeParam = HomeFragmentParam(record, advice, monthly)

            _notificationEventLive.value = event(Unit)
            _isLoading.value = false
            // Fires after the spinner is cleared, only when a meal plan was converted in this
            // load.
            if (isAutoSave) _advicePopup.value = event(Unit)

            // Runs as a separate job, so cancelSecondaryLoad can stop this work without affecting
            // the published record.
            loadAfterHomeTimeline(record)
        }
    }

    fun loadAfterHomeTimeline(dailyRecord: DailyRecord) {
        // Cancels the previous follow-up job, then runs challenges, agreement, course header,
        // tutorial and nutrition export in that order. The nutrition export starts its own
        // untracked coroutine, so cancelling this job does not stop it.
        secondaryJob?.cancel()
        secondaryJob = viewModelScope.launch {
            loadNotificationsChallengeUseCase()

            loadAgreement()

            loadCourseHeader()

            if (isTutorialEnabled()) {
                loadTutorial7daysChallengeInternal()
            }

            syncNutritionData(dailyRecord)
        }
    }

    private fun activeJobs(): List<Job> {
        // Only jobs still running count. A finished or cancelled job is left out.
        return listOfNotNull(timelineJob, secondaryJob).filter { it.isActive }
    }

    private fun loadingSources(): List<LiveData<*>> {
        // The two sources the drawer model waits for in init. The same list is rebuilt on each
        // call.
        return listOf(
            userAccountRepository.observeAgreement(), dailyRecordRepository.getSummary()
        )
    }

    // Maximum number of record chunks sent in one sync
    private fun maxBatchCount(): Int {
        // ceil of 3.0 is 3, so at most three chunks are sent.
        return ceil(3.0f).toInt()
    }

    private suspend fun syncBloodPressures(dateStamp: DateStamp) {
        if (dateStamp.getStatus() == DateType.Future)
            return

        // Health Connect readings are sent as JSON in chunks of 10, capped by maxBatchCount. For
        // example, 45 readings make chunks of 10, 10, 10, 10 and 5, and only the first three, 30
        // readings, are sent.
        val healthRecords = cooperationAppRepository.getDaySummary().bloodPressureList
            .map { BloodPressureRequest.fromRecord(it) }

        if (healthRecords.isNotEmpty()) {
            healthRecords.chunked(10).take(maxBatchCount()).forEach { chunk ->
                val json = Uri.decode(GsonInstrumentation.toJson(Gson(), chunk))
                dailyRecordRepository.addBloodPressures(BloodPressureSource.HealthConnect, json)
            }
        }

        // Only an Ixdadex failure is caught here. It is logged, and syncFailedEvent is raised once
        // for the view model's life.
        try {
            // An empty text means Ixdadex has no measurements for the day.
            val resultUseCase = cooperationAppRepository.toDateKey(dateStamp)
                .ifEmpty { return }

            dailyRecordRepository.addBloodPressures(BloodPressureSource.IxdadexConnect, resultUseCase)
        } catch (ex: IxdadexRuntimeException) {
            Logger.error(ex, ex.message)
            if (!syncErrorReported) {
                _syncFailedEvent.value = event(Unit)
                syncErrorReported = true
            }
        }
    }

    private suspend fun syncBodyData(record: DailyRecord): AutoSaveBodyResult? {
        // Reads the day's body records from the health app, builds a BodyRecord against the stored
        // body, and saves its weight and fat with every other measure Undefined. Returns null for
        // a future date, a collected context, a read failure, an empty build or a failed save.
        if (record.dateType == DateType.Future)
            return null

        var bodyRecord: BodyRecord? = null

        try {
            val builder = BodyRecordBuilder()
            val context = AppContainer.getInstance().weakContext.get().get() ?: return null
            val records = cooperationAppRepository.readRecords(context, record.dateStamp, healthConnectTokens())
            bodyRecord = builder.build(records, record.body)
        } catch (ex: IxdadexRuntimeException) {
            Logger.error(ex, ex.message)

            if (!syncErrorReported) {
                _syncFailedEvent.value = event(Unit)
                syncErrorReported = true
            }
        } catch (ex: Exception) {
            Logger.error(ex, ex.message)
        }

        return if (bodyRecord != null) {
            val result = dailyRecordRepository.createRecord(
                record.dateStamp, bodyRecord.weight(), bodyRecord.fat(), StatusCode.Undefined, TimingState.Undefined,
                PhaseState.Undefined, QualityLevel.Undefined
            )

            if (result.hasData()) {
                AutoSaveBodyResult(
                    bodyRecord.weight(),
                    bodyRecord.fat(),
                    result.requireData()
                )
            } else null
        } else null
    }

    private suspend fun autoConvertFoodPlans(dateStamp: DateStamp, dailyRecord: DailyRecord): Boolean {
        // listOf builds every element before any is tested, so all four meals are converted in
        // order. The result is true if at least one converted, for example when only lunch did.
        return listOf(
            convertFoodPlans(dailyRecord.breakfast, dailyRecord.plan?.breakfast, dateStamp, MealTime.Breakfast),
            convertFoodPlans(dailyRecord.lunch, dailyRecord.plan?.lunch, dateStamp, MealTime.Lunch),
            convertFoodPlans(dailyRecord.dinner, dailyRecord.plan?.dinner, dateStamp, MealTime.Dinner),
            convertFoodPlans(dailyRecord.sweets, dailyRecord.plan?.sweets, dateStamp, MealTime.Sweets)
        ).any { it }
    }

    private suspend fun convertFoodPlans(
        record: MealRecord, target: MealRecord?, dateStamp: DateStamp, mealType: MealTime
    ): Boolean {
        // Converts only when both the meal and its plan have records. The date value goes in id,
        // the meal code goes in date, and the plan's menus go as comma-joined names.
        if (record.hasRecords && target != null && target.hasRecords) {
            val result = menuSearchRepository.convertFoodPlans(
                id = dateStamp.value,
                date = mealType.code.toString(),
                value = target.menus.joinToString(",") { EatenFoodNameMapper(it) }
            )

            return result.hasData()
        }
        return false
    }

    private fun syncNutritionData(c: DailyRecord) {
        viewModelScope.launch {
            // Runs only when Health Connect is the linked app. It is launched on its own and is
            // not tracked by activeJobs.
            if (cooperationAppRepository.getSummaryStatus() != CooperateAppType.HEALTH_CONNECT) {
                return@launch
            }

            // With no meal or sweets eaten, an empty NutritionValue is written for the day instead
            // of fetching totals.
            if (!c.breakfast.isEaten && !c.lunch.isEaten &&
                !c.dinner.isEaten && !c.sweets.isEaten
            ) {
                cooperationAppRepository.saveDay(c.dateStamp, NutritionValue())
                return@launch
            }

            // A failed fetch, or a response without nutritional values, writes nothing.
            val result = adviceRepository.getFoodNutrition(c.dateStamp, Period.Day, false)
            if (!result.hasData()) return@launch
            try {
                val data: CourseAdviceContents = result.requireData()
                val d = data.getNutritionalValue()?.values
                if (d != null)
                    cooperationAppRepository.saveDay(c.dateStamp, NutritionValue.fromGraphProperties(d))
            } catch (ex: Exception) {
                Logger.error(ex, ex.message)
            }
        }
    }

    private suspend fun syncSleepData(record: DailyRecord): AddSleepResult? {
        // Fills in sleep only for a non-future record with no sleep. It takes the health app's
        // latest sleep entry, formats start and end as yyyyMMddHHmmss, and registers it. No entry
        // or a failed registration gives null.
        if (record.dateType == DateType.Future)
            return null

        if (record.sleep != null)
            return null

        val range = cooperationAppRepository.getLatestEntry()
            ?: return null
        val startDate = range.formatTime("yyyyMMddHHmmss", range.startTime)
        val endDate = range.formatTime("yyyyMMddHHmmss", range.endTime)

        val result = dailyRecordRepository.findRecord(
            startDate, endDate,
            InputMethod.Other,
            SleepState.GoingToBed
        )

        return if (result.hasData()) result.requireData() else null
    }

    private suspend fun syncStep(dateStamp: DateStamp, type: CooperateAppType, s: String?) {
        // Unparseable step text is logged and counts as 0. Zero, or a count equal to the cached
        // one for the date, is skipped, so each new count is saved once. For example, cache 5000
        // with new 5000 does nothing, while 5200 is saved and cached.
        val dateKey = dateStamp.value
        val value = AtomicInteger(0)

        try {
            if (!s.isNullOrEmpty()) value.set(s.toInt())
        } catch (e: NumberFormatException) {
            Logger.error(e, e.message)
        }

        val cachedValue = stepCache[dateKey] ?: 0
        if (value.get() != 0 && cachedValue != value.get()) {
            // Steps go in as the fixed work item of their source, counted in steps.
            val source = when (type) {
                CooperateAppType.HEALTH_CONNECT -> WorkRecordItem.FixedRecordItem9995
                else -> WorkRecordItem.FixedRecordItem9996
            }
            // The raw text s is sent, not the parsed value. A failed save leaves the cache
            // unchanged, so the next load retries.
            val result = dailyRecordRepository.addWorkV2(dateStamp, source, UnitType.Steps, s)
            if (!result.hasData()) return

            // The cache is emptied as a whole at 10 entries, so a date dropped this way is saved
            // again on its next sync.
            if (stepCache.size >= 10) stepCache.clear()
            stepCache[dateKey] = value.get()
            StepBroadcaster.send()
        }
    }

    private suspend fun getAdviceWelcomeIfNeed(currentDate: String): PoseMessage? {
        // The welcome advice is fetched only on the first open today, as decided by
        // isFirstOpenToday. Any other load, or a failed fetch, gives null.
        if (!isFirstOpenToday(DateStamp(currentDate))) {
            return null
        }

        val result = adviceRepository.loadAdviceWelcome()
        return if (result.hasData()) result.requireData() else null
    }

    private suspend fun getRecordDaily(dateStamp: DateStamp): DailyRecord? {
        // Needs the activity's Application, so it returns null while no holder is set. It loads
        // every record category, then resets the full-sync flag so only this load uses it.
        val application = activityHolder?.application() ?: return null
        val fields = RecordCategory.entries
        val result = getDailyRecordAndPhotoAppService.loadRecordedMenuAndPhotos(
            dateStamp, fields,
            isFullSyncRequired, application
        )

        isFullSyncRequired = false
        return result
    }

    private suspend fun getRecordMonthly(
        dateValue: String
    ): DailyRecordData? {
        // The date must have at least six characters. The first six of a yyyyMMdd value give the
        // yyyyMM month key.
        val date = dateValue.substring(0, 6)
        val result = recordRepository.getRecordMonthly(date)

        return if (result.hasData()) {
            result.requireData()
        } else {
            // A failure is reported through dailyPhotoRecord before returning null.
            _dailyPhotoRecord.value = Event(result.requireError())
            null
        }
    }

    /**
     * Implemented by the activity and held weakly through activityHolder. It supplies the
     * Application for record loads and the sign-in state for the tutorial load.
     */
    interface ActivityHolder {
        fun application(): Application?
        fun isSignedIn(): Boolean
    }

    /**
     * The cached Health Connect token, passed to the day-summary and body-record reads.
     */
    private fun healthConnectTokens() = systemFlags.getHealthConnectTokenCacheValue()
}
