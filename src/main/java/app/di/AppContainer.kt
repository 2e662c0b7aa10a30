package app.di

import android.content.Context
import app.api3.ApiRepository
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
     * create() only calls the constructor, so injection still happens in init.
     */
    companion object Factory {
        fun create() = AppContainer()
    }

    @we.a_2
    lateinit var coroutineDelegate: re.a_2<UiStateHolder>

    @we.a_2
    lateinit var userEventLog: re.a_2<AnalyticsTracker>

    @we.a_2
    lateinit var ratingTrigger: re.a_2<HealthDataSource>

    @we.a_2
    lateinit var appFlavor: re.a_2<AppConfig.Flavor>

    @we.a_2
    lateinit var appBuildType: re.a_2<AppConfig.BuildType>

    /**
     * Unlike the other fields, this is a plain String injected directly rather than wrapped in
     * re.a_2.
     */
    @we.a_2
    lateinit var connectionErrorInfoMessage: String

    @we.a_2
    lateinit var developerMenuPreferences: re.a_2<DevMenuSettings>

    @we.a_2
    lateinit var newRelicMeasureTime: re.a_2<MeasureTimer>

    @we.a_2
    lateinit var newRelicRecordException: re.a_2<ErrorReporter>

    @we.a_2
    lateinit var weakContext: re.a_2<WeakReference<Context>>

    @we.a_2
    lateinit var sessionToken: re.a_2<SessionTokenStore>

    @we.a_2
    lateinit var systemFlags: re.a_2<AppPrefs>

    @we.a_2
    lateinit var widgetInfo: re.a_2<StateStore>

    @we.a_2
    lateinit var newYearCampaignFlags: re.a_2<KeyValueStore>

    @we.a_2
    lateinit var googleFitConnectFlags: re.a_2<ConnectionPrefs>

    @we.a_2
    lateinit var featureToggleStore: re.a_2<UserPrefs>

    @we.a_2
    lateinit var imageRepository: re.a_2<ImageLoader>

    @we.a_2
    lateinit var userAccountRepository: re.a_2<AgreementRepository>

    @we.a_2
    lateinit var recordRepository: re.a_2<RecordRepository>

    @we.a_2
    lateinit var billingRepository: re.a_2<SearchRepository>

    @we.a_2
    lateinit var dailyRecordRepository: re.a_2<DailyRecordRepository>

    @we.a_2
    lateinit var menuSearchRepository: re.a_2<HealthRepository>

    @we.a_2
    lateinit var photoRepository: re.a_2<PhotoRepository>

    @we.a_2
    lateinit var myMenuRepository: re.a_2<HealthService>

    @we.a_2
    lateinit var challengeRepository: re.a_2<ChallengeRepository>

    @we.a_2
    lateinit var goalSettingRepository: re.a_2<GoalRepository>

    @we.a_2
    lateinit var pregnancyLactationRepository: re.a_2<ProfileRepository>

    @we.a_2
    lateinit var adviceRepository: re.a_2<NutritionRepository>

    @we.a_2
    lateinit var graphRepository: re.a_2<GraphRepository>

    @we.a_2
    lateinit var purchaseRepository: re.a_2<InfoRepository>

    @we.a_2
    lateinit var settingRepository: re.a_2<ApiRepository>

    @we.a_2
    lateinit var premiumExpiredCheckAppService: re.a_2<BillingService>

    @we.a_2
    lateinit var cooperationAppRepository: re.a_2<HealthConnectRepository>

    @we.a_2
    lateinit var remoteCacheManager: re.a_2<BaseTask>

    @we.a_2
    lateinit var uiDelegate: re.a_2<LoadingView>

    /**
     * Fields are injected during construction, so every lateinit is set before the constructor
     * returns. If getInjector or injectApp throws, the exception leaves the constructor and no
     * instance is produced. A field read before injectApp has set it throws
     * UninitializedPropertyAccessException.
     */
    init {
        val injector = InjectorHolder.getInjector(AppComponent::class.java)
        injector.injectApp(this)
        Logger.debug("for test break point")
    }

    /**
     * This runs only when the garbage collector finalizes the object, at no fixed time. Until then
     * the injected fields stay set.
     */
    protected fun finalize() {
        InjectorHolder.clearAnnotatedFields(this)
    }
}
