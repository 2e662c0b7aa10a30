/*
 * Drives a premium renewal screen: the host passes plan flags in through setPlanState, and
 * loadPremiumUsing combines them with goal and saved-meal data into a BillingRenewUiModel
 * published on state. As a lifecycle observer, the class also refreshes purchases on each resume
 * and resets the billing service on destroy. isPremium and isTrialEligible are shared by both
 * state builders, so setPlanState should run before loadPremiumUsing for the loaded model to carry
 * real flags rather than the false defaults.
 */
package jp.co.symetec.teltaria.billing

import advice.CourseAdvice
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.di.AppContainer
import kotlinx.coroutines.launch
import app.livedata.Event
import app.livedata.event
import app.api3.GoalRepository
import app.api3.HealthRepository
import app.billing2.BillingService
import billing.BillingRenewUiModel

class BillingRenewViewModel(
    private val goalSettingRepository: GoalRepository,
    private val menuSearchRepository: HealthRepository,
    private val premiumExpiredCheckAppService: BillingService
) : ViewModel(), LifecycleObserver {

    /**
     * Set only through setPlanState and stays null until it is called.
     */
    var sessionId: String? = null
        private set
    var isPremium: Boolean = false
        private set
    var isTrialEligible: Boolean = false
        private set

    private val mutableState = MutableLiveData<BillingRenewUiModel>()
    val state: LiveData<BillingRenewUiModel> = mutableState

    private val mutableEvent = MutableLiveData<Event<Unit>>()
    val event: LiveData<Event<Unit>> = mutableEvent

    /**
     * Fetches goal, my-set and my-recipe data one after another in viewModelScope, then publishes
     * a full model. Any result without data falls back to a null course or a zero count; for
     * example, a failed my-recipe load gives myRecipeSize 0.
     */
    fun loadPremiumUsing() {
        viewModelScope.launch {
            val steps = goalSettingRepository.getGoalRegistered(false)
            val mySetCount = menuSearchRepository.loadMealMySet()
            val myRecipeCount = menuSearchRepository.loadMealMyRecipe()

            var course: CourseAdvice? = null
            if (steps.hasData()) {
                course = steps.requireData().stepsInfo?.toCourse()
            }
            var mySetSize = 0
            if (mySetCount.hasData()) {
                mySetSize = mySetCount.requireData().size
            }
            var myRecipeSize = 0
            if (myRecipeCount.hasData()) {
                myRecipeSize = myRecipeCount.requireData().size
            }

            // Reads the flags as they stand when this line runs, not as they were when the load
            // started.
            mutableState.value = BillingRenewUiModel(isPremium, isTrialEligible, course, mySetSize, myRecipeSize)
        }
    }

    /**
     * Publishes a model holding only the two flags at once; the course and the counts come only
     * from loadPremiumUsing.
     */
    fun setPlanState(planId: String?, isPremium: Boolean, isTrialEligible: Boolean) {
        sessionId = planId
        this.isPremium = isPremium
        this.isTrialEligible = isTrialEligible
        mutableState.value = BillingRenewUiModel(isPremium, isTrialEligible)
    }

    /**
     * Runs on every resume while registered as an observer. It does nothing unless checkRegistered
     * is true, and emits an event only if the service reports a connection after the refresh.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun startBillingClientIfNeed() {
        viewModelScope.launch {
            if (!premiumExpiredCheckAppService.checkRegistered()) {
                return@launch
            }
            premiumExpiredCheckAppService.refreshPurchases()
            if (premiumExpiredCheckAppService.isConnected) {
                mutableEvent.value = event(Unit)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun closeBillingClient() {
        premiumExpiredCheckAppService.resetState()
    }

    /**
     * Whatever class is requested, this builds a BillingRenewViewModel from dependencies looked up
     * in the AppContainer singleton.
     */
    class BillingRenewViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val factory = AppContainer.getInstance()
            val goalSettingRepository = factory.goalSettingRepository.get()
            val menuSearchRepository = factory.menuSearchRepository.get()
            val premiumExpiredCheckAppService = factory.premiumExpiredCheckAppService.get()
            @Suppress("UNCHECKED_CAST")
            return BillingRenewViewModel(goalSettingRepository, menuSearchRepository, premiumExpiredCheckAppService) as T
        }
    }
}
