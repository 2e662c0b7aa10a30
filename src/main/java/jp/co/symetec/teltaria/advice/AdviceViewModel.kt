/*
 * Keeps the advice screen's state for each Period. updateAdvice merges each loaded
 * CourseAdviceContents into an EnumMap of PageParam values, and onAdviceTypeSelected either
 * toggles the plan/actual switch or, under the premium gate, emits a navigation event instead. The
 * UI observes read-only LiveData views over private mutable holders. The caller-set date string
 * drives dayType and isFutureDay, and the nested factory builds instances from the app container's
 * feature-toggle store.
 */
package jp.co.symetec.teltaria.advice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api3.ApiException
import app.auth.UserAccountViewModel
import advice.CourseAdviceContents
import app.data.UserPrefs
import date.DateType
import app.date.DateStampParser
import app.di.AppContainer
import domain.Period
import app.livedata.Event
import app.livedata.event
import app.pregnancy.Stage
import java.util.EnumMap

class AdviceViewModel(
  private val loginUseCase: UserAccountViewModel,
  private val featureToggleStore: UserPrefs,
) : ViewModel() {
  private val loading = MutableLiveData<Boolean>()
  /**
   * Observers are notified only when the loading value actually changes.
   */
  val distinctLoading: LiveData<Boolean> = loading.distinctUntilChanged()

  private val resultMediator = MediatorLiveData<Event<ApiException>>()
  val results: LiveData<Event<ApiException>> = resultMediator

  private val adviceMap = MutableLiveData<EnumMap<Period, PageParam>>()
  val advices: LiveData<EnumMap<Period, PageParam>> = adviceMap

  val refreshTrigger: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }

  private val planSwitchState = MutableLiveData<Boolean>()
  val planSwitchStateLive: LiveData<Boolean> = planSwitchState

  private val navigationEvents = MutableLiveData<Event<Unit>>()
  val navigationEventsLive: LiveData<Event<Unit>> = navigationEvents

  private val refreshEvents = MutableLiveData<Unit>()
  val refreshEventsLive: LiveData<Unit> = refreshEvents

  private val upgradeEvents = MutableLiveData<Event<Unit>>()
  val upgradeEventsLive: LiveData<Event<Unit>> = upgradeEvents

  init {
    // The switch starts on, so the first toggle turns it off.
    planSwitchState.value = true
  }

  var date: String? = null
  var title: String? = null
  var selected: Stage? = null
  /**
   * When parsing yields null, dayType falls back to Today.
   */
  val dayType: DateType
    get() = DateStampParser.parse(date)?.getStatus() ?: DateType.Today

  var flag = false

  val isFutureDay: Boolean
    get() = dayType == DateType.Future

  var nextLink: CourseAdviceContents.AppealCourse? = null
    private set

  fun updateAdvice(adviceContents: CourseAdviceContents) {
    // Reusing the existing map keeps the entries for Periods loaded earlier; reassigning the same
    // instance still notifies observers.
    val map = adviceMap.value ?: EnumMap<Period, PageParam>(Period::class.java)
    map[adviceContents.getAdviceType()] = PageParam(
      isVisiblePlanSwitch = if (adviceContents.getAdviceType() != Period.Day) false else {
        adviceContents.getActualAndPlan()?.getHasRecord()?.hasAnyMeal() == true && adviceContents.getHasRecord().hasAnyMeal()
      },
      recorded3MealActual = adviceContents.getHasRecord().hasAllMeals()
    )
    adviceMap.value = map
    // A null appeal course leaves the previous nextLink unchanged.
    adviceContents.getAppealCourse()?.let { nextLink = it }
  }

  fun onAdviceTypeSelected(adviceType: Period) {
    // An unset switch counts as on.
    val curruentShowPlanValue = planSwitchState.value ?: true
    val adviceMap = advices.value

    // Example: Day is selected, the switch is on, the Day entry has recorded3MealActual false and
    // premium is disabled, so a navigation event is emitted and the switch stays on. A missing
    // entry counts as recorded and toggles.
    if (adviceType == Period.Day
      && curruentShowPlanValue
      && !(adviceMap?.get(adviceType)?.recorded3MealActual ?: true)
    ) {
      if (!featureToggleStore.isPremiumAdviceEnabled) {
        navigationEvents.value = event(Unit)
        return
      }
    }
    planSwitchState.value = curruentShowPlanValue.not()
  }

  data class PageParam(
    val isVisiblePlanSwitch: Boolean,
    val recorded3MealActual: Boolean
  )

  class AdviceViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      // An AdviceViewModel is built whatever modelClass is passed, each time with a new
      // UserAccountViewModel.
      val container = AppContainer.getInstance()
      val loginUseCase = UserAccountViewModel()
      @Suppress("UNCHECKED_CAST")
      return AdviceViewModel(
        loginUseCase,
        container.featureToggleStore.get()
      ) as T
    }
  }
}
