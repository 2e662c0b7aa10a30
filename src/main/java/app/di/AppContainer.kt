/*
 * Builds the app-wide dependency container and fills it through AppComponent. getInstance hands
 * out one shared instance created on first call, while create() builds a fresh one each time.
 * Either way, the init block injects every @Inject field before the object is returned. Most
 * dependencies are wrapped in dagger.Lazy, so each real object is built only when a caller calls
 * get(). The tracker is also reachable through several alias accessors, and finalize asks
 * InjectorHolder to clear the injected fields.
 */
package app.di

import android.content.Context
import app.api3.ApiRepository
import dagger.Lazy
import javax.inject.Inject
import app.api3.BaseTask
import app.api3.DailyRecordRepository
import app.api3.GoalRepository
import app.api3.GraphRepository
import app.api3.HealthRepository
import app.api3.HealthService
import app.api3.InfoRepository
import app.api3.PhotoRepository
import app.api3.ProfileRepository
import app.api3.RecordRepository
import app.api3.SearchRepository
import analytics.AnalyticsTracker
import analytics.ErrorReporter
import analytics.MeasureTimer
import app.billing2.BillingService
import app.config.AppConfig
import app.data.AppPrefs
import app.data.ConnectionPrefs
import app.data.KeyValueStore
import app.data.SessionTokenStore
import app.data.StateStore
import app.data.UserPrefs
import app.devlog.DevMenuSettings
import app.health.sync.HealthConnectRepository
import app.imageloader.request.ImageLoader
import app.subscription2.HealthDataSource
import app.ui2.LoadingView
import app.ui2.UiStateHolder
import app.injector.InjectorHolder
import domain.repository.AgreementRepository
import domain.repository.ChallengeRepository
import domain.repository.NutritionRepository
import io.Logger
import java.lang.ref.WeakReference

class AppContainer {
    /**
     * create() bypasses the shared field, so each call yields a separately injected container.
     */
    companion object Factory {
        fun create() = AppContainer()

        private var shared: AppContainer? = null

        /**
         * The container shared by the whole app, created on first use.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): AppContainer = shared ?: create().also { shared = it }
    }

    /**
     * Each dagger.Lazy here builds its object on the first get() and returns that same object on
     * later get() calls of the same Lazy.
     */
    @Inject
    lateinit var coroutineDelegate: Lazy<UiStateHolder>

    @Inject
    lateinit var userEventLog: Lazy<AnalyticsTracker>

    /** The callers read userEventLog under these names too. */
    val analyticsTracker: Lazy<AnalyticsTracker> get() = userEventLog
    /**
     * These functions and the property forms all return the same userEventLog Lazy, so every one
     * of them yields one tracker object.
     */
    fun analyticsTracker(): Lazy<AnalyticsTracker> = userEventLog
    val trackerProvider: Lazy<AnalyticsTracker> get() = userEventLog
    fun trackerProvider(): Lazy<AnalyticsTracker> = userEventLog
    fun analyticsTrackerProvider(): Lazy<AnalyticsTracker> = userEventLog

    @Inject
    lateinit var ratingTrigger: Lazy<HealthDataSource>

    @Inject
    lateinit var appFlavor: Lazy<AppConfig.Flavor>

    @Inject
    lateinit var appBuildType: Lazy<AppConfig.BuildType>

    /**
     * Unlike the other fields, this is a plain String injected directly rather than wrapped in
     * dagger.Lazy.
     */
    @Inject
    lateinit var connectionErrorInfoMessage: String

    @Inject
    lateinit var developerMenuPreferences: Lazy<DevMenuSettings>

    @Inject
    lateinit var newRelicMeasureTime: Lazy<MeasureTimer>

    @Inject
    lateinit var newRelicRecordException: Lazy<ErrorReporter>

    /**
     * The Context is held weakly, so this container does not keep it alive, and get() on the
     * reference can return null once it is collected.
     */
    @Inject
    lateinit var weakContext: Lazy<WeakReference<Context>>

    @Inject
    lateinit var sessionToken: Lazy<SessionTokenStore>

    @Inject
    lateinit var systemFlags: Lazy<AppPrefs>

    @Inject
    lateinit var widgetInfo: Lazy<StateStore>

    @Inject
    lateinit var newYearCampaignFlags: Lazy<KeyValueStore>

    @Inject
    lateinit var googleFitConnectFlags: Lazy<ConnectionPrefs>

    @Inject
    lateinit var featureToggleStore: Lazy<UserPrefs>

    @Inject
    lateinit var imageRepository: Lazy<ImageLoader>

    @Inject
    lateinit var userAccountRepository: Lazy<AgreementRepository>

    @Inject
    lateinit var recordRepository: Lazy<RecordRepository>

    /**
     * Bindings are matched by the declared type, here SearchRepository, not by the field name; the
     * same holds for the repository fields below.
     */
    @Inject
    lateinit var billingRepository: Lazy<SearchRepository>

    @Inject
    lateinit var dailyRecordRepository: Lazy<DailyRecordRepository>

    @Inject
    lateinit var menuSearchRepository: Lazy<HealthRepository>

    @Inject
    lateinit var photoRepository: Lazy<PhotoRepository>

    @Inject
    lateinit var myMenuRepository: Lazy<HealthService>

    @Inject
    lateinit var challengeRepository: Lazy<ChallengeRepository>

    @Inject
    lateinit var goalSettingRepository: Lazy<GoalRepository>

    @Inject
    lateinit var pregnancyLactationRepository: Lazy<ProfileRepository>

    @Inject
    lateinit var adviceRepository: Lazy<NutritionRepository>

    @Inject
    lateinit var graphRepository: Lazy<GraphRepository>

    @Inject
    lateinit var purchaseRepository: Lazy<InfoRepository>

    @Inject
    lateinit var settingRepository: Lazy<ApiRepository>

    @Inject
    lateinit var premiumExpiredCheckAppService: Lazy<BillingService>

    @Inject
    lateinit var cooperationAppRepository: Lazy<HealthConnectRepository>

    @Inject
    lateinit var remoteCacheManager: Lazy<BaseTask>

    @Inject
    lateinit var uiDelegate: Lazy<LoadingView>

    init {
        // Injection runs in the constructor, so the lateinit fields are set before any caller gets
        // the instance; reading one before this point throws UninitializedPropertyAccessException.
        val injector = InjectorHolder.getInjector(AppComponent::class.java)
        injector.injectApp(this)
        Logger.debug("for test break point")
    }

    /**
     * Called by the garbage collector, if at all, when an instance is reclaimed; the shared
     * instance stays referenced from the companion and so is not reclaimed.
     */
    protected fun finalize() {
        InjectorHolder.clearAnnotatedFields(this)
    }
}
