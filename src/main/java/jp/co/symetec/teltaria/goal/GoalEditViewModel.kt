package jp.co.symetec.teltaria.goal

import advice.CourseAdvice
import advice.CourseSection
import advice.CourseSettingType
import advice.CourseType
import analytics.AnalyticsEvent
import analytics.AppLogger
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.api3.ApiException
import app.api3.GoalRepository
import app.api3.Resource
import app.auth.UserAccountViewModel
import app.data.UserPrefs
import app.di.AppContainer
import app.diet.WeightGoal
import app.goal.model.PlanAction
import app.goal.model.PlanActionResolver
import app.goal.model.PlanSituation
import app.goal.stage.Pregnant2StageUiModel
import app.goal.stage.Pregnant4DateUiModel
import app.goal.stage.PlanSetting10CompleteUiModel
import app.goal.usecase.EditAdviceCourseUseCase
import app.goal.usecase.EditGoalStep2UseCase
import app.livedata.Event
import app.obdatix.DietSettings
import app.pregnancy.DueDateSource
import app.pregnancy2.PregnancyMode
import app.pregnancy2.PregnancyPlan
import app.pregnancy3.SetProfilePregnancyLactationUseCase
import com.evrerix.teltaria.domain.models.api.entity.SimulatedGoalEntity
import kotlinx.coroutines.launch

/**
 * State of the goal and plan wizard that PlanSettingActivity hosts. Each step fragment edits
 * goalEditData and calls dispatchAction with the step it leaves; PlanActionResolver picks the next
 * action. Actions without a screen (goal, simulation and course loads, saves) call the web API here
 * and then go on by themselves; screen actions are posted to actionLiveData.
 */
class GoalEditViewModel(
    private val goalRepository: GoalRepository,
    private val featureToggleStore: UserPrefs,
) : ViewModel() {

    /** The step left (currentAction) and the screen to show for the next one (nextAction). */
    class ActionPair(val currentAction: PlanAction, val nextAction: PlanAction)

    private val resolver = PlanActionResolver()

    private var currentSituation = PlanSituation.EditAll
    val situation: PlanSituation get() = currentSituation

    /** Course the caller starts from, and the course it recommends; both may be null. */
    var defaultCourseId: String? = null
        private set
    var recommendCourseId: String? = null
        private set

    val goalEditData = DietSettings()

    /** True from the first goal save that the server accepted. */
    var saved = false
        private set

    private val loading = MutableLiveData<Boolean>()
    val goalEdit: LiveData<Boolean> get() = loading

    private val loadError = MutableLiveData<Event<ApiException>>()
    val errorMessage: LiveData<Event<ApiException>> get() = loadError

    private val simulateError = MutableLiveData<Event<ApiException>>()
    val bodyErrorState: LiveData<Event<ApiException>> get() = simulateError

    private val saveError = MutableLiveData<Event<ApiException>>()
    val bodyError: LiveData<Event<ApiException>> get() = saveError

    private val action = MutableLiveData<ActionPair>()
    val actionLiveData: LiveData<ActionPair> get() = action

    private val finishEvent = MutableLiveData<Event<Unit>>()
    val finish: LiveData<Event<Unit>> get() = finishEvent

    private val simulated = MutableLiveData<SimulatedGoalEntity?>()
    val simulatedGoal: LiveData<SimulatedGoalEntity?> get() = simulated

    /** The course the server advises, and the courses to choose from. */
    var adviceCourseResult: CourseSection.CourseEntry? = null
        private set
    var courses: List<CourseSection.CourseCard>? = null
        private set

    /** Worries offered on the worry step, from the registered goal. */
    var worryItems: List<PregnancyPlan.Item>? = null
        private set

    private val completeUi = MutableLiveData<PlanSetting10CompleteUiModel>()
    internal fun getCourseUi(): LiveData<PlanSetting10CompleteUiModel> = completeUi

    // Pregnancy steps
    private var pregnancyMode = PregnancyMode.Pregnant
    private var pregnantWeight: Float? = null
    private var pregnantDate: String? = null
    private var dateSource = DueDateSource.LastMenstruation
    private val stageUi = MutableLiveData(Pregnant2StageUiModel(pregnancyMode))
    val stageUiModel: LiveData<Pregnant2StageUiModel> get() = stageUi
    private val dateUi = MutableLiveData(Pregnant4DateUiModel(dateSource))
    val phaseUiModel: LiveData<Pregnant4DateUiModel> get() = dateUi

    fun setSituation(situation: PlanSituation) {
        currentSituation = situation
    }

    fun setDefaultCourseId(courseId: String?) {
        defaultCourseId = courseId
    }

    fun setRecommendCourseId(courseId: String?) {
        recommendCourseId = courseId
    }

    fun course(): CourseAdvice = goalEditData.mealPlan

    /** "減量" while losing weight, "増量" otherwise, as the pace step words it. */
    fun getPaceTitleArg(): String = if (goalEditData.goal == WeightGoal.LoseWeight) "減量" else "増量"

    fun selectMode(mode: PregnancyMode) {
        pregnancyMode = mode
        stageUi.value = Pregnant2StageUiModel(mode)
        // A nursing mother gives her baby's birthday; a pregnant one her last period.
        dateSource = if (mode == PregnancyMode.Lactation) DueDateSource.BabyBirthday else DueDateSource.LastMenstruation
        dateUi.value = Pregnant4DateUiModel(dateSource)
    }

    fun setPregnantWeight(weight: Float) {
        pregnantWeight = weight
    }

    fun setPregnantDate(yyyymmdd: String) {
        pregnantDate = yyyymmdd
    }

    fun isInputEmpty(): Boolean = pregnantDate.isNullOrEmpty()

    fun clearInputs() {
        pregnantDate = null
    }

    /** Switches a pregnant user between entering her last period and the expected birthday. */
    fun startChange() {
        dateSource = when (dateSource) {
            DueDateSource.LastMenstruation -> DueDateSource.ExpectedBirthday
            DueDateSource.ExpectedBirthday -> DueDateSource.LastMenstruation
            else -> dateSource
        }
        dateUi.value = Pregnant4DateUiModel(dateSource)
    }

    /** Registration events, sent only while registering. */
    fun trackEvent(logger: AppLogger, name: String, key: String?, value: String?) {
        if (situation == PlanSituation.Registration) track(name, key, value)
    }

    /** Course events, sent in every situation. */
    fun trackEvent(name: String, key: String?, value: String?) {
        track(name, key, value)
    }

    /** Goal-flow events, sent only when an existing goal is edited. */
    fun trackFlowEvent(name: String, key: String?, value: String?) {
        if (situation != PlanSituation.Registration) track(name, key, value)
    }

    private fun track(name: String, key: String?, value: String?) {
        val event = AnalyticsEvent.TrackedEvent(name)
        event.putString(key, value)
        AppContainer.getInstance().userEventLog.get().track(event)
    }

    fun dispatchAction(current: PlanAction) {
        val next = resolver.nextAction(current, goalEditData.goal, goalEditData.dirty, situation)
        when (next) {
            PlanAction.GetRegisteredGoal -> load(next, { goalRepository.getGoalRegistered(true) }) { plan ->
                goalEditData.applyProfile(plan)
                worryItems = plan.items
            }
            PlanAction.Step1SimulatedGoal -> load(next, {
                goalRepository.simulateGoal(goalEditData.currentWeight, goalEditData.activityLevel, goalEditData.goalWeight, true)
            }, simulateError) { simulated.value = it }
            PlanAction.GetAdviceCourses -> load(next, {
                goalRepository.loadAdviceCourses(true, courseSettingType(), courseType())
            }) { section ->
                adviceCourseResult = section.course
                courses = section.courses
            }
            PlanAction.Step2EditGoal, PlanAction.Pregnant5Save -> save(next)
            PlanAction.EditCourseOnly -> load(next, {
                EditAdviceCourseUseCase(goalRepository, featureToggleStore, UserAccountViewModel())(goalEditData.mealPlan)
            }, saveError) { saved = true }
            PlanAction.Finish -> finishEvent.value = Event(Unit)
            else -> action.value = ActionPair(current, next)
        }
    }

    private fun courseSettingType(): CourseSettingType = when (situation) {
        PlanSituation.Registration -> CourseSettingType.PlanSetting
        PlanSituation.CourseOnly -> CourseSettingType.CourseChange
        PlanSituation.EditAll -> CourseSettingType.GoalSetting
    }

    private fun courseType(): CourseType =
        if (goalEditData.dirty) CourseType.PregnancyLactation else CourseType.Normal

    /**
     * Saves the goal with its course; a pregnant user's stage, weight and date are saved first.
     */
    private fun save(next: PlanAction) = load(next, {
        val pregnancy = if (next == PlanAction.Pregnant5Save) {
            SetProfilePregnancyLactationUseCase(AppContainer.getInstance().pregnancyLactationRepository.get())(
                mode = pregnancyMode.value,
                initWeight = pregnantWeight?.toString(),
                lastMenstruation = pregnantDate.takeIf { dateSource == DueDateSource.LastMenstruation },
                expectedBirthday = pregnantDate.takeIf { dateSource == DueDateSource.ExpectedBirthday },
                babyBirthday = pregnantDate.takeIf { dateSource == DueDateSource.BabyBirthday },
            )
        } else null
        if (pregnancy != null && !pregnancy.hasData()) {
            Resource.error(pregnancy.requireError())
        } else {
            EditGoalStep2UseCase(goalRepository, featureToggleStore, UserAccountViewModel())(
                courseAdvice = goalEditData.mealPlan,
                targetWeight = goalEditData.currentWeight,
                lifestyle = goalEditData.activityLevel,
                targetDate = goalEditData.goalWeight,
                intensity = goalEditData.dietPace,
                mealStyle = goalEditData.dietStyle,
                pregnancy = goalEditData.selectedOption,
                refreshUserAccount = true,
            )
        }
    }, saveError) { plan ->
        saved = true
        completeUi.value = PlanSetting10CompleteUiModel(plan, null)
    }

    /**
     * Runs one web API call with the loading view shown. Its data is handed to onData and the
     * wizard goes on from next; an error is posted to errors and the wizard stays where it is.
     */
    private fun <T> load(
        next: PlanAction,
        call: suspend () -> Resource<T>,
        errors: MutableLiveData<Event<ApiException>> = loadError,
        onData: (T) -> Unit,
    ) {
        viewModelScope.launch {
            loading.value = true
            val result = call()
            loading.value = false
            if (result.hasData()) {
                onData(result.requireData())
                dispatchAction(next)
            } else {
                errors.value = Event(result.requireError())
            }
        }
    }

    class Factory : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val container = AppContainer.getInstance()
            return GoalEditViewModel(container.goalSettingRepository.get(), container.featureToggleStore.get()) as T
        }
    }

    /** The dashboard's taps, each naming the screen or step its host opens next. */
    enum class NextAction {
        DenyRecommendedEditGoal, ShowWeightGraph, EditDietPace, EditDietStyle, EditPregnantSetting,
        EditPhysicalActivityLevel
    }

    private val nextActions = MutableLiveData<Event<NextAction>>()
    val nextActionEvent: LiveData<Event<NextAction>> get() = nextActions

    fun sendNextAction(action: NextAction) {
        nextActions.value = Event(action)
    }
}
