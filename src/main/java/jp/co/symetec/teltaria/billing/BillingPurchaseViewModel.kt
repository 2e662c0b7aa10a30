/*
 * Drives the premium purchase screen: it loads plan info and introductory-price flags, registers a
 * bought subscription with the server, refreshes the account after sign-in, and logs analytics
 * along the way. Results reach the UI through LiveData, and loadingState is set to true and back
 * to false around each coroutine. Timing state is shared across calls: initialize() stamps the
 * start time, getPage() stops the timer once the page arrives, and updateAuth() reports the total
 * time, whether the page had loaded, and the furthest content view reached. The nested factory
 * builds the dependencies from AppContainer.
 */
package jp.co.symetec.teltaria.billing

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.auth.UserAccountViewModel
import billing.CourseDisplayState
import app.remoteconfig.HomeBottomAdConfig
import app.di.AppContainer
import java.util.Calendar
import kotlinx.coroutines.launch
import app.livedata.Event
import app.livedata.event
import app.billing3.AddSubscription
import app.billing3.PremiumPlan
import app.billing3.ScreenEntryPoint
import remoteconfig.RemoteConfigAccessor
import app.api3.ApiException
import app.api3.InfoRepository
import app.api3.SearchRepository
import subscription.PlanState

@StabilityInferred(parameters = 0)
internal class BillingPurchaseViewModel(
    private val loginUseCase: UserAccountViewModel,
    private val purchaseRepository: InfoRepository,
    private val billingRepository: SearchRepository,
    private val userEventLog: AnalyticsTracker,
    private val introductoryPricesDelegate: suspend () -> HashMap<String, Boolean>,
) : ViewModel() {

    /**
     * Set by stopTimer once the page has loaded, and reported as "1" or "0" in the finish event.
     */
    private var timerStopped: Boolean = false
    /**
     * Highest viewed percentage seen by updateProgress. It starts at 0 and is sent with the finish
     * event.
     */
    private var maxProgressPercent = 0
    /**
     * Epoch milliseconds from markStartTime. Both the load time and the total time are measured
     * from it.
     */
    private var startTimeMillis: Long = 0L
    private var elapsedMillis: Long = 0L

    /**
     * Written only through updateBillingCourse, which also pushes a matching CourseDisplayState.
     */
    var billingCourse: PremiumPlan? = null
        private set

    /**
     * Filled by initialize from remote config, and null until that coroutine has assigned it.
     */
    var premiumBillingSource: String? = null
    var entryPoint: ScreenEntryPoint = ScreenEntryPoint.Default
    var sourceName: String = ""

    private val loadingState = MutableLiveData<Boolean>()
    /**
     * distinctUntilChanged drops repeated values, so back-to-back true emissions from overlapping
     * calls reach observers once.
     */
    val distinctLoadingState: LiveData<Boolean> = loadingState.distinctUntilChanged()

    private val errorState = MutableLiveData<Event<ApiException>>()
    val errorStateLiveData: LiveData<Event<ApiException>> = errorState

    private val initializedEvent = MutableLiveData<Event<Unit>>()
    val initializedEventLiveData: LiveData<Event<Unit>> = initializedEvent

    /**
     * getPage emits this even when the plan request fails, in which case planState is null.
     */
    private val pageState = MutableLiveData<Event<PremiumPlanInfo>>()
    val pageStateLiveData: LiveData<Event<PremiumPlanInfo>> = pageState

    private val courseState = MutableLiveData<CourseDisplayState>()
    val courseStateLiveData: LiveData<CourseDisplayState> = courseState

    private val authResult = MutableLiveData<Event<Boolean>>()
    val authResultLiveData: LiveData<Event<Boolean>> = authResult

    private val subscriptionResult = MutableLiveData<Event<AddSubscription>>()
    val subscriptionResultLiveData: LiveData<Event<AddSubscription>> = subscriptionResult

    fun updateBillingCourse(billingCourse: PremiumPlan) {
        this.billingCourse = billingCourse
        this.courseState.value = CourseDisplayState(billingCourse)
    }

    fun markStartTime() {
        startTimeMillis = Calendar.getInstance().timeInMillis
    }

    /**
     * Logs the finish event before refreshing the account. authResult carries the caller's flag,
     * not anything returned by refreshAccount.
     */
    fun updateAuth(successfully: Boolean) {
        this.trackTimerEvent()
        viewModelScope.launch {
            loadingState.value = true
            loginUseCase.refreshAccount(true)
            authResult.value = event(successfully)
            loadingState.value = false
        }
    }

    /**
     * Keeps the largest viewed-content percentage reached so far, capped once it reaches 100.
     */
    fun updateProgress(
        readPosition: Float, bottomReadingPosition: Float, percentViewedContent: Float,
    ) {
        // Once the maximum reaches 100, later samples are not computed at all.
        if (this.maxProgressPercent < 100) {
            val difference = bottomReadingPosition - readPosition
            // Example: readPosition 200, bottomReadingPosition 600 and percentViewedContent 300
            // give a difference of 400, so 300 / 400 * 100 = 75. A zero or negative difference
            // gives 100 when readPosition is past the bottom, and 0 when the two are equal.
            val viewedContentPercent: Int =
                if (difference > 0) ((percentViewedContent / (difference)) * 100).toInt() else if (readPosition > bottomReadingPosition) 100 else 0
            if (viewedContentPercent > this.maxProgressPercent) {
                this.maxProgressPercent = viewedContentPercent
            }
        }
    }

    fun addSubscription(purchaseToken: String, sku: String) {
        viewModelScope.launch {
            loadingState.value = true
            // On failure, BillingRestoreHelper.saveRetry is called before the error is emitted.
            val result = billingRepository.search(purchaseToken, sku)
            if (result.hasData()) {
                subscriptionResult.value = event(result.requireData())
            } else {
                BillingRestoreHelper.saveRetry()
                errorState.value = Event(result.requireError())
            }
            loadingState.value = false
        }
    }

    fun getPage() {
        // Set before launch, so observers see loading on the calling thread instead of when the
        // coroutine starts.
        loadingState.value = true
        viewModelScope.launch {
            val result: PlanState?
            val fetchedData = this@BillingPurchaseViewModel.purchaseRepository.getInfo(nutrientId = resolveSource())
            if (fetchedData.hasData()) {
                result = fetchedData.requireData() as PlanState
            } else {
                errorState.value = Event(fetchedData.requireError())
                result = null
            }
            // Introductory-price flags are fetched even when the plan request failed.
            val introductoryPricesResult = this@BillingPurchaseViewModel.introductoryPricesDelegate()
            this@BillingPurchaseViewModel.pageState.value = event(
                PremiumPlanInfo(
                    planState = result,
                    hasIntroductoryPrices = introductoryPricesResult,
                    source = this@BillingPurchaseViewModel.entryPoint
                )
            )
            // Runs after the page state is posted, so the reported load time includes the
            // introductory-price fetch.
            this@BillingPurchaseViewModel.stopTimer()
            this@BillingPurchaseViewModel.loadingState.value = false
        }
    }

    fun initialize() {
        markStartTime()
        viewModelScope.launch {
            // premiumBillingSource is assigned here before the bundle reads it. A null value is
            // logged as an empty string.
            premiumBillingSource = RemoteConfigAccessor.getInstance().getValueAwait("android_premium_billing")
            val parameters = Bundle().apply {
                putString("android_premium_billing", premiumBillingSource ?: "")
                // Only the home bottom-ad entry point adds the creative image file name.
                if (entryPoint == ScreenEntryPoint.HomeBottomAd) {
                    putString("creative", HomeBottomAdConfig.imageFileName)
                }
                val billingSource = resolveSource()
                // The source key is left out instead of being sent empty.
                if (billingSource.isNotEmpty()) {
                    putString("source", billingSource)
                }
            }
            userEventLog.logEvent2("pv_prem_billing", parameters)
            // Fires only after the page-view event has been logged.
            initializedEvent.value = event(Unit)
        }
    }

    // Falls back to the entry point's source when no source name was set.
    fun resolveSource() = sourceName.ifEmpty { entryPoint.source }

    private fun stopTimer() {
        val currentTimeMillis = Calendar.getInstance().timeInMillis
        // Example: a start of 1000 and a current time of 3500 give an elapsed time of 2500, sent
        // as "2500".
        elapsedMillis = currentTimeMillis - startTimeMillis
        timerStopped = true
        userEventLog.track(AnalyticsEvent.PremBillingLoadedEvent(this.elapsedMillis.toString()))
    }

    private fun trackTimerEvent() {
        // Measured from the start time up to this call, whether or not stopTimer has run.
        val totalTimeMillis = (Calendar.getInstance().timeInMillis - startTimeMillis).toString()
        val wasStopped = if (this.timerStopped) {
            "1"
        } else {
            "0"
        }
        userEventLog.track(
            AnalyticsEvent.FinishPremBillingEvent(
                totalTimeMillis,
                wasStopped,
                this.maxProgressPercent.toString()
            )
        )
    }

    class BillingPurchaseViewModelFactory(
        private val introductoryPricesDelegate: suspend () -> HashMap<String, Boolean>,
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds a BillingPurchaseViewModel with a new
            // UserAccountViewModel and repositories taken from AppContainer. The cast to T is
            // unchecked.
            val container = AppContainer.getInstance()
            return BillingPurchaseViewModel(
                loginUseCase = UserAccountViewModel(),
                purchaseRepository = container.purchaseRepository.get(),
                billingRepository = container.billingRepository.get(),
                userEventLog = container.userEventLog.get(),
                introductoryPricesDelegate = introductoryPricesDelegate,
            ) as T
        }
    }
}
