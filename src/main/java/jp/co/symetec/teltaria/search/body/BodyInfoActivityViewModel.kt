/*
 * Holds the editable state of one date's body screen and saves the edited parts through the daily
 * record repository. The state covers weight and fat, profile codes, body composition values, body
 * measurements and a list of sleep records. On creation it loads the composition summary and the
 * day's record. Once that load has finished and the Health Connect day summary has been read, it
 * copies the record into the form and the sleep state. Edit methods only change in-memory state
 * and set the bodyChanged, shapeChanged or sleepChanged flags. saveBodyInfo then runs the save
 * steps in a fixed order and clears each flag whose step succeeded, while errors and completions
 * reach the screen as one-shot Event values.
 */
package jp.co.symetec.teltaria.search.body

import app.account.FeatureToggle
import domain.repository.AgreementRepository
import analytics.ReproEvent
import android.app.Activity
import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.api3.ApiException
import app.api3.DailyRecordRepository
import app.api3.GraphRepository
import bodyinfo.BodyInfoUiState
import bodyinfo.BodyShapeTransitionItemUiModel
import bodyinfo.SavedBodyData
import bodyinfo.SleepDataState
import app.bodyshape.BodyCompositionMonitor
import app.bodyshape.BodyCompositionMonitor.MonitorValue
import app.bodyshape.BodyCompositionParams
import app.bodyshape.BodyMeasurement
import app.bodyshape.BodyMetricType
import app.preferences.MealCacheHelper
import com.evrerix.teltaria.domain.models.record.SleepData
import cooperate.health.CooperateAppType
import cooperate.health.CooperateHealthcareData
import app.dailyrecord.BodyData
import app.dailyrecord.DailyRecord
import app.dailyrecord.DailyRecordFeatureToggle
import app.dailyrecord.RecordCategory
import app.date.DateStamp
import date.DateFormatter
import app.di.AppContainer
import app.diet.GoalProgress
import app.diet.WeightGoal
import app.googlefit2.GoogleFitPermissions
import app.health.access.HealthAppStatus
import app.health.sync.HealthConnectRepository
import healthrecord.InputMethod
import healthrecord.PraiseLevel
import healthrecord.PregnancyDialogParam
import healthrecord.SleepState
import healthrecord.WeightLossGoal
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.livedata.Event
import app.livedata.event
import app.measure.PhaseState
import app.measure.QualityLevel
import app.measure.StatusCode
import app.measure.TimingState
import app.measure.DecimalBase
import app.body.sdk.BodyCompositionMeasuredData
import app.data.AppPrefs
import app.data.ConnectionPrefs
import app.data.UserPrefs
import app.teltaria.util.ShareUtil
import app.profile.validation.WeightRule

/**
 * Built by Factory below from the app container; connectAccount keeps its default because Factory
 * passes the last two arguments by name.
 */
class BodyInfoActivityViewModel(
    application: Application,
    private val dateStamp: DateStamp,
    private val isRegistrationFlow: Boolean,
    private val featureToggleStore: UserPrefs,
    private val userAccountRepository: AgreementRepository,
    private val dailyRecordRepository: DailyRecordRepository,
    private val cooperationAppRepository: HealthConnectRepository,
    private val graphRepository: GraphRepository,
    private val connectAccount: GoogleFitPermissions = GoogleFitPermissions(),
    private val googleFitConnectFlags: ConnectionPrefs,
    private val systemFlags: AppPrefs
) : AndroidViewModel(application) {

    /**
     * Date key used to pick the matching history entry, to drop this date from the cached token
     * set, and returned by getDateString.
     */
    private val dateString = dateStamp.value

    /**
     * Set only when loadDailyRecord's second request succeeds; it feeds both mediatorBodyUi and
     * the form-copy collector in init.
     */
    private val bodyInfoMutable = MutableLiveData<DailyRecord>()
    val bodyInfo: LiveData<DailyRecord> = bodyInfoMutable

    /**
     * A liveData builder runs only while observed; init observes it through asFlow inside combine,
     * so the Health Connect read starts when the ViewModel is created and emits one summary.
     */
    private val cooperateHealthcareData =
        liveData {
            var dailyData = cooperationAppRepository.getDaySummary()
            // Only when the stored summary has no sleep sets, no weight and no fat are a sync and
            // a record read run; in every case the summary is read a second time and that result
            // is emitted.
            if (dailyData.sleepTimeSetList.isEmpty() && dailyData.weight.currentWeight == null && dailyData.weight.bodyFat == null) {
                val set = systemFlags.getHealthConnectTokenCacheValue()
                // This date is removed from the cached set before the set is passed to
                // readRecords.
                set.remove(dateString)
                cooperationAppRepository.startSync()
                cooperationAppRepository.readRecords(getApplication(), dateStamp, set)
            }
            dailyData = cooperationAppRepository.getDaySummary()
            emit(dailyData)
        }

    /**
     * Emits the summary status once; refreshHealthConnectState reads its current value, and the
     * collector in init reruns that check when it emits.
     */
    private val cooperateAppConnected =
        liveData {
            emit(cooperationAppRepository.getSummaryStatus())
        }

    /**
     * Measurements shown on screen; filled from each loaded record unless measurements were
     * edited, and replaced by updateMeasurement.
     */
    private val mediatorBodyUi = MediatorLiveData<BodyInfoUiState>()
    val graphLiveData: LiveData<BodyInfoUiState> = mediatorBodyUi

    /**
     * Each writer passes sleepList and recomputes the installed flag, but all except the init
     * collector carry the previous isHealthConnectEnabledData forward.
     */
    private val mediatorSleepUi = MediatorLiveData<SleepDataState>()
    val sleepLiveData: LiveData<SleepDataState> = mediatorSleepUi

    private val mutableSaving = MutableLiveData<Boolean>()
    /**
     * distinctUntilChanged means setting true twice in a row, as init and
     * loadBodyShapeTransitionData both may, notifies observers once.
     */
    val savingActiveLiveData: LiveData<Boolean> =
        mutableSaving.distinctUntilChanged()

    /**
     * API errors from every load, save and delete are published here as one-shot events, exposed
     * as doneLiveData.
     */
    private val mutableError = MutableLiveData<Event<ApiException>>()
    val doneLiveData: LiveData<Event<ApiException>> = mutableError

    private val mediatorHealthConnectEnabled = MediatorLiveData<Boolean>()
    val healthConnectEnabledLiveData: LiveData<Boolean> = mediatorHealthConnectEnabled

    /**
     * Fires once after saveBodyInfo finishes with no step canceled; exposed as shapeLiveData.
     */
    private val mutableDone = MutableLiveData<Event<Unit>>()
    val shapeLiveData: LiveData<Event<Unit>> = mutableDone

    /**
     * History items built by loadBodyShapeTransitionData; selectedIndex points into this list.
     */
    private val mediatorRecords =
        MediatorLiveData<Event<List<BodyShapeTransitionItemUiModel>>>()
    val records: LiveData<Event<List<BodyShapeTransitionItemUiModel>>> = mediatorRecords

    /**
     * Fires after each form copy in init, but only in the registration flow.
     */
    private val mutableSaveDone = MutableLiveData<Event<Unit>>()
    val saveDoneLiveData: LiveData<Event<Unit>> = mutableSaveDone

    /**
     * Fires only when copyFromMeasuringEntity rejects a weight.
     */
    private val mutableShapeLoaded = MutableLiveData<Event<Unit>>()
    val shapeCompletedLiveData: LiveData<Event<Unit>> = mutableShapeLoaded

    /**
     * Set after every load attempt, success or failure; LiveData does not drop equal values, so
     * each Unit reaches the init collector and triggers a new form copy.
     */
    private val mutableCompleted = MutableLiveData<Unit>()
    private val completed: LiveData<Unit> = mutableCompleted

    /**
     * Editable weight, fat and profile codes; overwritten by the loaded record in init and read by
     * saveBody.
     */
    private val bodyFormState = MutableStateFlow(BodyData())
    val formLiveData = bodyFormState.asStateFlow()

    /**
     * Starts empty; set from the loaded summary, from a measurement or from the default, and read
     * by saveBodyComposition and hasSleepRecords.
     */
    private val measurementState =
        MutableStateFlow(BodyCompositionMonitor(emptyList()))
    val measurementLiveData = measurementState.asStateFlow()

    /**
     * Null until the first form copy stores the loaded record's bodyUsable.
     */
    private val shapeFormState =
        MutableStateFlow<DailyRecordFeatureToggle.BodyUsable?>(null)
    val shapeFormLiveData: StateFlow<DailyRecordFeatureToggle.BodyUsable?> = shapeFormState.asStateFlow()

    /**
     * Null until a record is copied; then holds whether Health Connect is installed and whether
     * the stored weight or fat matched its data.
     */
    private val healthConnectDescriptionState =
        MutableStateFlow<HealthConnectDescriptionUiState?>(null)
    val healthConnectDescriptionFlow: StateFlow<HealthConnectDescriptionUiState?> =
        healthConnectDescriptionState.asStateFlow()

    /**
     * Read once at construction; resetHealthConnectState reads availability again.
     */
    private val cooperationFlag =
        MutableStateFlow(cooperationAppRepository.isAvailable())
    val cooperationFlagLive: StateFlow<Boolean> = cooperationFlag.asStateFlow()

    /**
     * Asks the repository on each access; the result is not stored.
     */
    private val isHealthConnectInstalled: Boolean
        get() = cooperationAppRepository.getSettings() == HealthAppStatus.INSTALLED

    /**
     * Flag from the system settings; it is only read, and then cleared, when the date is today.
     */
    private val cooperateAccountLazy = lazy {
        // Reading and clearing happen together, so the tutorial flag is reported once on today's
        // screen, and the lazy keeps that result for later reads.
        if (isFirstLaunchToday()) {
            systemFlags.isTutorialBodyCompositionMonitor().also { systemFlags.setTutorialBodyCompositionMonitor(false) }
        } else {
            false
        }
    }
    /**
     * Delegates to the lazy above, so only the first read touches systemFlags.
     */
    val isShapeCompletedFlag: Boolean by cooperateAccountLazy

    private val cooperationAccount: FeatureToggle?
        get() {
            // Null while no agreement has been observed, which makes isHealthConnectConnected
            // return false.
            return userAccountRepository.observeAgreement().value?.featureToggle
        }

    /**
     * Gates saveShape, whose non-null assertion on the measurement relies on this check.
     */
    private fun checkCooperateConnected() =
        isHealthConnectConnected() && mediatorBodyUi.value?.bodyMeasurement != null

    /** The account's body-shape feature (enable_body_shape), which lets measurements be saved. */
    fun isHealthConnectConnected(): Boolean {
        return cooperationAccount?.bodyShape == true
    }

    /**
     * Index in records of the entry dated dateString; 0 when no entry matches.
     */
    var selectedIndex: Int = 0

    /**
     * Set to true only after a sleep record is deleted on the server; callers read it through
     * isNeedsRefresh.
     */
    private var needsRefresh = false
    fun isNeedsRefresh() = needsRefresh

    /**
     * Dirty flags for saveBodyInfo: bodyChanged covers the form, shapeChanged the composition
     * values, and sleepChanged the body measurements edited in updateMeasurement. Each flag is
     * cleared only when its save step succeeds.
     */
    private var bodyChanged = false
    private var shapeChanged = false
    private var sleepChanged = false

    /**
     * Weight and fat of the last saved body record.
     */
    private var lastSavedRecord: SavedBodyData? = null
    val lastSavedRecordForDialog: SavedBodyData?
        get() = lastSavedRecord

    /**
     * Results of the last body save.
     */
    private var bodyCompositionResult: WeightGoal? = null
    /**
     * Empty string until saveBody succeeds; after that it is the analytics parameter of the
     * returned goal type.
     */
    val bodyCompositionName: String
        get() = bodyCompositionResult?.analyticsEventParam ?: ""

    /**
     * Replaced by the returned chara pose on each successful body save; shapeName reads its
     * analytics parameter.
     */
    private var shapeResult: PraiseLevel? = null
    val shapeName: String
        get() = shapeResult?.analyticsEventParam ?: ""

    /**
     * Built from the saved record by PregnancyDialogParam.fromRecordBody on each successful body
     * save.
     */
    private var sleepResult: PregnancyDialogParam? = null
    val sleepResultLiveData: PregnancyDialogParam?
        get() = sleepResult

    /**
     * First returned appeal that is not in the feature toggle store's list.
     */
    private var sleepTarget: WeightLossGoal? = null
    val currentSleepTarget: WeightLossGoal?
        get() = sleepTarget
    /**
     * Empty string when no appeal is pending.
     */
    val sleepTargetName: String
        get() = sleepTarget?.value ?: ""

    /**
     * Starts as NoProgress and is replaced only by a successful body save.
     */
    private var goalProgress: GoalProgress = GoalProgress.NoProgress
    val progressState: GoalProgress
        get() = goalProgress

    /**
     * Working list of the day's sleep records; replaced on each form copy and edited in place by
     * the add, update and delete methods.
     */
    private var sleepList = mutableListOf<SleepData>()

    /**
     * Loads the body shape history and selects the entry of this date.
     */
    fun loadBodyShapeTransitionData() {
        // The busy flag is raised before launching so it shows at once, and it is lowered after
        // either outcome.
        mutableSaving.value = true
        viewModelScope.launch {
            val result = graphRepository.loadBodyShapeData()
            if (result.hasData()) {
                val measurementSet = result.requireData()
                selectedIndex = 0
                // mapIndexed visits every entry, so the last entry dated dateString wins; for
                // example, dates [d1, this date, d2] give selectedIndex 1.
                val items = measurementSet.datas.mapIndexed { index, dated ->
                    if (dated.date == dateString) {
                        selectedIndex = index
                    }
                    BodyShapeTransitionItemUiModel(
                        measurementSet.measurement,
                        measurementSet.initial,
                        dated
                    )
                }
                mediatorRecords.value = Event(items)
            } else {
                mutableError.value = Event(result.requireError())
            }
            mutableSaving.value = false
        }
    }

    val hasUnsavedChanges: Boolean
        get() {
            // True while any dirty flag is set or any sleep record still needs sync; saveBodyInfo
            // clears these as its steps succeed.
            return bodyChanged || shapeChanged || sleepChanged || sleepList.anyNeedsSync()
        }

    fun resetHealthConnectState() {
        // Replaces cooperationFlag with a fresh availability read, whatever its old value.
        cooperationFlag.update { cooperationAppRepository.isAvailable() }
    }

    /**
     * Applies a body composition measurement to the form and the composition values.
     * An invalid weight is rejected.
     */
    fun copyFromMeasuringEntity(measuredData: BodyCompositionMeasuredData) {
        // An invalid weight leaves the form and composition values untouched and only fires
        // shapeCompletedLiveData.
        if (!WeightRule().validate(measuredData.weight)) {
            mutableShapeLoaded.value = event(Unit)
            return
        }

        // Both flags are set, so saveBodyInfo will save the weight and fat and then the
        // composition values.
        bodyChanged = true
        bodyFormState.update { formValue ->
            formValue.copy(
                weight = measuredData.weight,
                fat = measuredData.bodyFat
            )
        }

        shapeChanged = true
        // These eleven metrics replace any earlier composition values, including loaded ones.
        measurementState.value = BodyCompositionMonitor(
            listOf(
                MonitorValue(BodyMetricType.BMI, measuredData.bmi),
                MonitorValue(
                    BodyMetricType.MUSCLE_MASS,
                    measuredData.muscleMass
                ),
                MonitorValue(BodyMetricType.METABOLISM, measuredData.metabolism),
                MonitorValue(
                    BodyMetricType.LEAN_BODY_MASS,
                    measuredData.leanBodyMass
                ),
                MonitorValue(
                    BodyMetricType.SUBCUTANEOUS_FAT_RATE,
                    measuredData.subcutaneousFatRate
                ),
                MonitorValue(
                    BodyMetricType.VISCERAL_FAT_LEVEL,
                    measuredData.visceralFatLevel
                ),
                MonitorValue(
                    BodyMetricType.BODY_WATER_RATE,
                    measuredData.bodyWaterRate
                ),
                MonitorValue(BodyMetricType.BONE_MASS, measuredData.boneMass),
                MonitorValue(
                    BodyMetricType.SKELETAL_MUSCLE_RATE,
                    measuredData.skeletalMuscleRate
                ),
                MonitorValue(BodyMetricType.PROTEIN_RATE, measuredData.proteinRate),
                MonitorValue(
                    BodyMetricType.METABOLIC_AGE,
                    measuredData.metabolicAge
                )
            )
        )
    }

    /**
     * Fills the form and the composition values with fixed sample values.
     */
    fun copyedFromMeasuringEntity() {
        // Sets the same dirty flags as a real measurement, so saveBodyInfo would save these sample
        // values.
        bodyChanged = true
        bodyFormState.update { formValue ->
            formValue.copy(
                weight = "60.0",
                fat = "20.0"
            )
        }

        shapeChanged = true
        measurementState.value = BodyCompositionMonitor.default
    }

    /**
     * Method for setting temporary values
     */
    fun updateBodyHeightWeight(
        weightValue: String? = null,
        fatValue: String? = null
    ) {
        // A null argument keeps the current value, so a caller can change the weight alone;
        // bodyChanged is set even when nothing changes.
        bodyChanged = true
        bodyFormState.update { formValue ->
            formValue.copy(
                weight = weightValue ?: formValue.weight,
                fat = fatValue ?: formValue.fat
            )
        }
    }

    /**
     * Method for setting temporary values.
     * Passing the state that is already set resets it to NotSpecified.
     */
    fun updateBodyProfile(
        stateValue: StatusCode? = null,
        wtroubleValue: TimingState? = null,
        morningSicknessValue: PhaseState? = null,
        conditionValue: QualityLevel? = null
    ) {
        bodyChanged = true
        bodyFormState.update { formValue ->
            formValue.copy(
                gthrough = if (stateValue?.code == formValue.gthrough) {
                    StatusCode.NotSpecified.code
                } else {
                    stateValue?.code ?: formValue.gthrough
                },
                wtrouble = wtroubleValue?.code ?: formValue.wtrouble,
                morningSickness = morningSicknessValue?.code ?: formValue.morningSickness,
                condition = conditionValue?.code ?: formValue.condition
            )
        }
    }

    /**
     * Method to set temporary value
     * Should be called when updating fields with UI is performed
     */
    fun updateMeasurement(
        bust: String? = null,
        waist: String? = null,
        hips: String? = null,
        upperArm: String? = null,
        calf: String? = null
    ) {
        // Measurement edits set sleepChanged, which stops later record loads from overwriting
        // mediatorBodyUi and makes saveBodyInfo try saveShape.
        sleepChanged = true
        // Starts from an empty BodyMeasurement when none is shown yet; null arguments keep the
        // existing field.
        val bodyMeasurement =
            mediatorBodyUi.value?.bodyMeasurement ?: BodyMeasurement()
        bodyMeasurement.bust = bust ?: bodyMeasurement.bust
        bodyMeasurement.waist = waist ?: bodyMeasurement.waist
        bodyMeasurement.hips = hips ?: bodyMeasurement.hips
        bodyMeasurement.upperArm = upperArm ?: bodyMeasurement.upperArm
        bodyMeasurement.calf = calf ?: bodyMeasurement.calf

        // A new state is posted so observers see the change; isHealthConnectEnabledData is
        // recomputed from the account's body-shape feature.
        mediatorBodyUi.value = BodyInfoUiState(
            bodyMeasurement = bodyMeasurement,
            isHealthConnectEnabledData = isHealthConnectConnected()
        )
    }

    /**
     * Method for setting temporary values
     * Should be called when updating fields with UI is performed
     */
    fun addSleepRecord() {
        // new record
        sleepList.add(SleepData())
        // Posts the list with the new blank record; saveSleep sends it only once isComplete holds.
        mediatorSleepUi.value = SleepDataState(
            sleepList = sleepList,
            isHealthConnectEnabled = isHealthConnectInstalled,
            isHealthConnectEnabledData = mediatorSleepUi.value?.isHealthConnectEnabledData ?: false
        )
    }


    fun deleteSleep(index: Int) {
        viewModelScope.launch {
            // index must be within sleepList.
            val data = sleepList[index]
            // Records without a memo are only dropped from the list. Records with a memo are first
            // deleted on the server by id, and the row stays in the list if that fails.
            if (data.hasMemo().not()) {
                sleepList.removeAt(index)
            } else {
                mutableSaving.value = true
                val result =
                    dailyRecordRepository.removeItem(dateStamp, data.id!!)
                if (result.hasData()) {
                    setNeedsRefresh(needsRefresh = true)
                    sleepList.removeAt(index)
                } else {
                    mutableError.value = Event(result.requireError())
                }
                mutableSaving.value = false
            }

            // Posted after either branch, even after a failed delete, with the list as it now
            // stands.
            mediatorSleepUi.value = SleepDataState(
                sleepList = sleepList,
                isHealthConnectEnabled = isHealthConnectInstalled,
                isHealthConnectEnabledData = mediatorSleepUi.value?.isHealthConnectEnabledData == true
            )
        }
    }

    /**
     * Loads the body composition and then the daily record of this date.
     */
    private fun loadDailyRecord() {
        // The two requests run in order; the daily record is requested only after the summary
        // succeeds.
        viewModelScope.launch {
            val result = dailyRecordRepository.loadSummary(dateStamp)
            if (result.hasData()) {
                measurementState.value = result.requireData()
            } else {
                mutableError.value = Event(result.requireError())
                // completed is still set on failure so the init collector lowers the busy flag;
                // bodyInfo keeps any earlier value.
                mutableCompleted.value = Unit
                return@launch
            }

            // Body and Sleep are always requested; BodyShape only when the feature toggle store
            // enables it.
            val filter = ArrayList<RecordCategory>()
            filter.add(RecordCategory.Body)
            filter.add(RecordCategory.Sleep)

            if (featureToggleStore.isBodyShapeEnabled) {
                filter.add(RecordCategory.BodyShape)
            }

            val result2 = dailyRecordRepository.loadRecordDaily(dateStamp, filter)
            if (result2.hasData()) {
                bodyInfoMutable.value = result2.requireData()
            } else {
                mutableError.value = Event(result2.requireError())
            }
            // Reached after the second request either succeeds or fails.
            mutableCompleted.value = Unit
        }
    }

    /**
     * After the data has been loaded, the data will be copied to BodyFormState.
     * Register such process
     */
    init {
        viewModelScope.launch {
            // Re-evaluates the Health Connect flag each time the connected-app status emits.
            cooperateAppConnected.asFlow().collect {
                refreshHealthConnectState()
            }
        }

        viewModelScope.launch {
            // The busy flag stays raised from creation until the first combined emission, which
            // needs both a finished load and the Health Connect summary.
            mutableSaving.value = true
            // combine waits until both sources have emitted once, then reruns on every later
            // emission of either. Each loadDailyRecord completion therefore reapplies the loaded
            // record and overwrites unsaved form and sleep edits.
            completed.asFlow()
                .combine(
                    cooperateHealthcareData.asFlow()
                ) { unit: Unit, healthcareData: CooperateHealthcareData ->
                    Pair(unit, healthcareData)
                }.collect { (_, healthcareData) ->
                    val data = bodyInfo.value
                    // A failed first load leaves bodyInfo null, so only the busy flag is lowered.
                    if (data == null) {
                        mutableSaving.value = false
                    } else {
                        // Overwrites the form with the stored body values; the dirty flags are not
                        // reset here.
                        bodyFormState.value = data.body
                        shapeFormState.value = data.dailyRecordFeatureToggle.bodyUsable

                        // The stored weight or fat equals the value read from Health Connect
                        val isHealthConnectData =
                            healthcareData.cooperateAppType == CooperateAppType.HEALTH_CONNECT &&
                                    ((healthcareData.weight.currentWeight.toString().isNotEmpty() &&
                                            healthcareData.weight.currentWeight?.value.toString() == data.body.weight) ||
                                            (healthcareData.weight.bodyFat.toString().isNotEmpty() &&
                                                    healthcareData.weight.bodyFat?.value.toString() == data.body.fat))

                        // The second value is true only for Health Connect data whose weight or
                        // fat value, turned into a string, equals the stored string.
                        healthConnectDescriptionState.value = HealthConnectDescriptionUiState(
                            isHealthConnectInstalled,
                            isHealthConnectData
                        )

                        // A fresh mutable copy of the stored records replaces the working list,
                        // dropping rows that were added but not saved.
                        sleepList = data.sleep?.toMutableList() ?: mutableListOf()
                        // Only here is isHealthConnectEnabledData recomputed, as whether any
                        // record is synced to the summary.
                        mediatorSleepUi.value = SleepDataState(
                            sleepList = sleepList,
                            isHealthConnectEnabled = isHealthConnectInstalled,
                            isHealthConnectEnabledData = sleepList.any { it.isSyncedTo(healthcareData) }
                        )

                        refreshHealthConnectState()
                        mutableSaving.value = false

                        // In the registration flow every form copy, not only the first, fires
                        // saveDoneLiveData.
                        if (isRegistrationFlow) {
                            mutableSaveDone.value = event(Unit)
                        }
                    }
                }
        }

        mediatorBodyUi.addSource(bodyInfo) {
            // Each loaded record replaces the shown measurements unless updateMeasurement has set
            // sleepChanged, which saveBodyInfo clears only after saveShape succeeds.
            if (sleepChanged) return@addSource

            mediatorBodyUi.value = BodyInfoUiState(
                bodyMeasurement = it.bodyShape,
                isHealthConnectEnabledData = isHealthConnectConnected()
            )
        }

        // Called last so both collectors and the mediator source are registered before its results
        // are posted.
        loadDailyRecord()
    }

    fun setNeedsRefresh(needsRefresh: Boolean) {
        this.needsRefresh = needsRefresh
    }

    /**
     * Toggles morning sickness between During and None.
     */
    fun selectSleepStartTime() {
        // Any value other than During, including None or an unset code, switches to During.
        val isEnable = bodyFormState.value.morningSickness == PhaseState.During.code
        updateBodyProfile(
            morningSicknessValue = if (isEnable) {
                PhaseState.None
            } else {
                PhaseState.During
            }
        )
    }

    /**
     * Toggles wtrouble between During and None.
     */
    fun selectSleepEndTime() {
        val isEnable = bodyFormState.value.wtrouble == TimingState.During.code
        updateBodyProfile(
            wtroubleValue = if (isEnable) {
                TimingState.None
            } else {
                TimingState.During
            }
        )
    }

    /**
     * Save API
     */
    fun saveBodyInfo() {
        // Raised before launching and lowered at the end, whatever the outcome.
        mutableSaving.value = true
        viewModelScope.launch {
            // savedBody records whether any step stored data; canceled records whether any step
            // failed or refused by its own checks.
            var savedBody = false
            var canceled = false
            // The body and composition steps both run whatever the other's outcome; the shape and
            // sleep steps below are skipped once either has canceled.
            if (bodyChanged) {
                val result = saveBody()
                if (result) {
                    bodyChanged = false
                    savedBody = true
                } else {
                    canceled = true
                }
            }

            if (shapeChanged) {
                val result = saveBodyComposition()
                if (result) {
                    shapeChanged = false
                    savedBody = true
                } else {
                    canceled = true
                }
            }

            // Shape edits are saved only when the account has the body-shape feature and a
            // measurement exists. Otherwise sleepChanged stays set and nothing is reported.
            if (!canceled && sleepChanged && checkCooperateConnected()) {
                val result = saveShape()
                if (result) {
                    sleepChanged = false
                    savedBody = true
                } else {
                    canceled = true
                }
            }

            // saveSleep clears each record's modified flag itself, so no dirty flag is reset here.
            if (!canceled && sleepList.anyNeedsSync()) {
                if (saveSleep()) {
                    savedBody = true
                } else {
                    canceled = true
                }
            }

            // Tracking and cache invalidation run when at least one step saved, even if a later
            // step failed.
            if (savedBody) {
                ShareUtil.trackDailyOnce(ReproEvent.ReproEventName.RecordMenuBody.value)
                MealCacheHelper.invalidate()
            }

            // A failing body step leaves only its error event, or a reload when weight or fat is
            // null, and no done event.
            if (!canceled) {
                mutableDone.value = event(Unit)
            }

            mutableSaving.value = false
        }
    }

    /**
     * body
     */
    @VisibleForTesting
    suspend fun saveBody(): Boolean {
        // The form is read once; edits made while the request runs are not part of this save.
        val form = bodyFormState.value

        // With no weight or fat the record is reloaded instead, which resets the form through the
        // init collector, and returning false cancels the rest of saveBodyInfo.
        if (form.weight == null || form.fat == null) {
            // weight or fat is empty
            loadDailyRecord()
            return false
        }

        // The form's derived values are sent, while lastSavedRecord keeps the raw strings.
        val weight = form.weightValue
        val fat = form.fatValue
        val state = form.gthroughStatus
        val wtrouble = form.wtroubleValue
        val morningSickness = form.morningSicknessValue
        val condition = form.conditionValue
        val result = dailyRecordRepository.createRecord(
            dateStamp, weight, fat, state, wtrouble, morningSickness, condition
        )
        return if (result.hasData()) {
            val resultBody = result.requireData()
            bodyCompositionResult = resultBody.goalType
            shapeResult = resultBody.charaPose
            goalProgress = GoalProgress.progressFrom(resultBody)
            sleepResult = PregnancyDialogParam.fromRecordBody(resultBody)
            // Null when every returned appeal is already in the displayed list or none are
            // returned.
            val shownAppeals = featureToggleStore.getDisplayedRecordBodyAppeals()
            sleepTarget = resultBody.appeals.firstOrNull {
                shownAppeals.contains(it).not()
            }
            // Stored only on success, so after a failure lastSavedRecordForDialog still holds the
            // previous save.
            lastSavedRecord = SavedBodyData(form.weight, form.fat)
            true
        } else {
            mutableError.value = Event(result.requireError())
            false
        }
    }

    /**
     * Body composition values
     */
    suspend fun saveBodyComposition(): Boolean {
        // An empty composition list or no stored paired device value returns false without an
        // error event, which still cancels the later steps in saveBodyInfo.
        val data = measurementState.value
        if (data.values.isEmpty()) {
            return false
        }

        val value = systemFlags.getPairedBodyCompositionMacValue()
        if (value.isEmpty()) {
            return false
        }

        val result = dailyRecordRepository.addBodyCompositionMonitor(
            dateStamp,
            value,
            BodyCompositionParams(data)
        )

        return if (result.hasData()) {
            true
        } else {
            mutableError.value = Event(result.requireError())
            false
        }
    }

    /**
     * Body shape measurements
     */
    @VisibleForTesting
    suspend fun saveShape(): Boolean {
        // The non-null assertion relies on checkCooperateConnected having confirmed a measurement
        // before saveBodyInfo calls this.
        val data = mediatorBodyUi.value?.bodyMeasurement
        val result =
            dailyRecordRepository.setBodyShape(dateStamp, data!!)
        return if (result.hasData()) {
            true
        } else {
            mutableError.value = Event(result.requireError())
            false
        }
    }

    /**
     * Sleep record
     */
    @VisibleForTesting
    suspend fun saveSleep(): Boolean {
        // An empty list counts as failure, which stops saveBodyInfo from sending its done event.
        if (sleepList.isEmpty()) return false

        // Only the most recent failure is kept.
        var error: ApiException? = null
        var isError = false
        // Every record is tried even after a failure. Only the last error is reported. Records
        // without a sleep time are skipped, so the start and end assertions rely on isComplete.
        sleepList.forEach {

            // Incomplete records are neither sent nor counted as errors.
            if (it.isComplete()) {

                // Records without a memo go through findRecord and adopt the returned sleep id;
                // records with a memo are sent only when modified.
                if (!it.hasMemo()) {
                    val result = dailyRecordRepository.findRecord(
                        it.startTime!!,
                        it.endTime!!,
                        InputMethod.Manual,
                        SleepState.GoingToBed
                    )
                    if (result.hasData()) {
                        it.id =
                            result.requireData().sleep.id
                        it.modified = false
                    } else {
                        error = result.requireError()
                        isError = true
                    }
                } else if (it.modified) {
                    // Existing records are updated by id with the manual input method and the
                    // going-to-bed state.
                    val result = dailyRecordRepository.updateRecord(
                        dateStamp,
                        it.id!!,
                        it.startTime!!,
                        it.endTime!!,
                        InputMethod.Manual,
                        SleepState.GoingToBed
                    )
                    if (result.hasData()) {
                        it.modified = false
                    } else {
                        error = result.requireError()
                        isError = true
                    }
                }
            }
        }
        if (isError) {
            mutableError.value = Event(error!!)
        }
        // True only when no complete record failed; failed records keep modified set.
        return !isError
    }

    /**
     * Updates the times of a sleep record and marks it as modified.
     */
    fun updateSleepRecord(index: Int, startTime: String? = null, endTime: String? = null) {

        // Only an empty list is checked; a non-empty list still requires index to be in range.
        if (sleepList.isEmpty()) return

        sleepList[index].startTime = startTime ?: sleepList[index].startTime
        sleepList[index].endTime = endTime ?: sleepList[index].endTime
        // modified marks the record for updateRecord in the next saveSleep.
        sleepList[index].modified = true

        mediatorSleepUi.value = SleepDataState(
            sleepList = sleepList,
            isHealthConnectEnabled = isHealthConnectInstalled,
            isHealthConnectEnabledData = mediatorSleepUi.value?.isHealthConnectEnabledData ?: false
        )
    }

    /**
     * Enabled only when Google Fit is neither connected nor dismissed
     * and Health Connect is not the connected app.
     */
    fun refreshHealthConnectState() {
        // Until the status has emitted, its value is null, which differs from HEALTH_CONNECT and
        // so does not block enabling.
        mediatorHealthConnectEnabled.value =
            (googleFitConnectFlags.isConnected.not() && googleFitConnectFlags.isHideConnectSleep().not() && cooperateAppConnected.value != CooperateAppType.HEALTH_CONNECT)
    }

    /**
     * Date of this screen
     */
    fun getDateString() = dateString

    /**
     * Whether the date of this screen is today.
     */
    fun isFirstLaunchToday(): Boolean {
        // Matches only when the date value uses the same yyyyMMdd form as the formatted current
        // date.
        return dateStamp.value == DateFormatter.now("yyyyMMdd")
    }

    /**
     * True when any composition value is held.
     */
    fun hasSleepRecords() = measurementLiveData.value.values.isNotEmpty()

    fun hasValidMeasurement(): Boolean {
        val form = bodyFormState.value
        // When weight and fat are both non-positive by DecimalBase, the result rests on
        // composition values alone.
        return DecimalBase.isNonPositive(form.weight).not() ||
                DecimalBase.isNonPositive(form.fat).not() ||
                hasSleepRecords()
    }

    /**
     * create casts the new instance to whatever class is requested, so this factory must only be
     * asked for BodyInfoActivityViewModel.
     */
    class Factory(
        private val activity: Activity,
        private val dateStamp: DateStamp,
        private val isRegistrationFlow: Boolean
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Every dependency except connectAccount comes from the AppContainer singleton; the
            // activity supplies only the Application.
            val container = AppContainer.getInstance()
            val application = activity.application
            val featureToggleStore = container.featureToggleStore.get()
            val userAccountRepository = container.userAccountRepository.get()
            val dailyRecordRepository = container.dailyRecordRepository.get()
            val cooperationAppRepository = container.cooperationAppRepository.get()
            val graphRepository = container.graphRepository.get()
            val googleFitConnectFlags = container.googleFitConnectFlags.get()
            val userAccountPreferences = container.systemFlags.get()

            return BodyInfoActivityViewModel(
                application,
                dateStamp,
                isRegistrationFlow,
                featureToggleStore,
                userAccountRepository,
                dailyRecordRepository,
                cooperationAppRepository,
                graphRepository,
                googleFitConnectFlags = googleFitConnectFlags,
                systemFlags = userAccountPreferences
            ) as T
        }
    }

    /**
     * Pairs the installed check with whether the loaded weight or fat matched Health Connect data;
     * set by the form copy in init.
     */
    data class HealthConnectDescriptionUiState(
        val isHealthConnectInstalled: Boolean,
        val isHealthConnectData: Boolean
    )
}
