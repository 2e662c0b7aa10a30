package app.di2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.activity2.ActivityTracker;
import activity.ActivityTrackerInjector;
import analytics.AnalyticsTracker;
import analytics.ErrorReporter;
import analytics.MeasureTimer;
import app.api3.ApiRepository;
import app.api3.BaseTask;
import app.api3.DailyRecordRepository;
import app.api3.GoalRepository;
import app.api3.GraphRepository;
import app.api3.HealthRepository;
import app.api3.HealthService;
import app.api3.InfoRepository;
import app.api3.PhotoRepository;
import app.api3.ProfileRepository;
import app.api3.RecordRepository;
import app.api3.SearchRepository;
import app.billing2.BillingService;
import app.config.AppConfig;
import container.AppContainer;
import container.AppContainerInjector;
import app.data.AppPrefs;
import app.data.ConnectionPrefs;
import app.data.KeyValueStore;
import app.data.SessionTokenStore;
import app.data.StateStore;
import app.data.UserPrefs;
import app.devlog.DevMenuSettings;
import app.googlefit2.GoogleFitManager;
import app.googlefit2.HealthConnectClientManager;
import app.health.sync.HealthConnectRepository;
import app.imageloader.request.ImageLoader;
import app.inject.ValueProvider;
import app.fentevio.mission.FenteVioMissionFragment;
import netmodule.ApiServiceRouterFactory;
import app.network4.NetworkComponent;
import netmodule.NetworkComponentInjector;
import app.network4.NetworkModule;
import netmodule.OkHttpClientFactory;
import netmodule.RetrofitProviderFactory;
import app.network3.ApiServiceRouter;
import app.network3.RetrofitProvider;
import app.ixdadex.IxdadexDataReader;
import domain.repository.AgreementRepository;
import domain.repository.ChallengeRepository;
import domain.repository.NutritionRepository;
import scale.ble.QnBleApiWrapper;
import app.fentevio.FenteVioChallengeTracker;
import fentevio.FenteVioChallengeTrackerInjector;
import app.subscription2.HealthDataSource;
import app.ui2.LoadingView;
import app.ui2.UiStateHolder;

import java.lang.ref.WeakReference;

/**
 * Component that wires the AppModule and NetworkModule bindings into AppContainer,
 * ActivityTracker, NetworkComponent and FenteVioChallengeTracker. Instances come only from
 * builder(), since the constructor is private. All provider fields are filled once, in initialize.
 */
public final class DaggerAppComponent implements AppComponent {
  private final Application application;

  private final AppModule appModule;

  private ValueProvider<WeakReference<Context>> weakContext;

  private ValueProvider<SessionTokenStore> sessionTokenStore;

  private ValueProvider<AppPrefs> appPrefs;

  private ValueProvider<StateStore> stateStore;

  private ValueProvider<KeyValueStore> keyValueStore;

  private ValueProvider<ConnectionPrefs> connectionPrefs;

  private ValueProvider<UserPrefs> userPrefs;

  private ValueProvider<UiStateHolder> uiStateHolder;

  private ValueProvider<ImageLoader> imageLoader;

  private ValueProvider<AgreementRepository> agreementRepository;

  private ValueProvider<RecordRepository> recordRepository;

  private ValueProvider<SearchRepository> searchRepository;

  private ValueProvider<DailyRecordRepository> dailyRecordRepository;

  private ValueProvider<HealthRepository> healthRepository;

  private ValueProvider<PhotoRepository> photoRepository;

  private ValueProvider<HealthService> healthService;

  private ValueProvider<ChallengeRepository> challengeRepository;

  private ValueProvider<GoalRepository> goalRepository;

  private ValueProvider<ProfileRepository> profileRepository;

  private ValueProvider<NutritionRepository> nutritionRepository;

  private ValueProvider<GraphRepository> graphRepository;

  private ValueProvider<InfoRepository> infoRepository;

  private ValueProvider<ApiRepository> apiRepository;

  private ValueProvider<BillingService> billingService;

  private ValueProvider<HealthConnectClientManager> healthConnectClientManager;

  private ValueProvider<GoogleFitManager> googleFitManager;

  private ValueProvider<IxdadexDataReader> ixdadexDataReader;

  private ValueProvider<QnBleApiWrapper> qnBleApiWrapper;

  private ValueProvider<HealthConnectRepository> healthConnectRepository;

  private ValueProvider<BaseTask> baseTask;

  private ValueProvider<LoadingView> loadingView;

  private ValueProvider<AnalyticsTracker> analyticsTracker;

  private ValueProvider<HealthDataSource> healthDataSource;

  private ValueProvider<AppConfig.Flavor> flavor;

  private ValueProvider<AppConfig.BuildType> buildType;

  private ValueProvider<DevMenuSettings> devMenuSettings;

  private ValueProvider<MeasureTimer> measureTimer;

  private ValueProvider<ErrorReporter> errorReporter;

  private ValueProvider<ApiServiceRouter> apiServiceRouter;

  private ValueProvider<okhttp3.a0_2> okHttpClient;

  private ValueProvider<RetrofitProvider> retrofitProvider;

  private ValueProvider<Application> application2;

  /**
   * application and appModule are kept as fields because provideString and provideActivityRef
   * resolve their values on each call and have no provider field.
   */
  private DaggerAppComponent(AppModule appModuleParam, NetworkModule networkModuleParam,
      Application applicationParam) {
    this.application = applicationParam;
    this.appModule = appModuleParam;
    initialize(appModuleParam, networkModuleParam, applicationParam);
  }

  public static AppComponent.ComponentBuilder builder() {
    return new Builder();
  }

  /**
   * Computed again on every injection. No provider field holds the application name.
   */
  private String provideString() {
    return ApplicationNameFactory.provideApplicationName(appModule, application);
  }

  /**
   * A new call to the module on every injection. The returned reference may already be cleared by
   * the time it is used.
   */
  private WeakReference<Activity> provideActivityRef() {
    return ActivityRefFactory.provideActivityRef(appModule, application);
  }

  /**
   * Order matters. A factory that takes another provider reads that field when it is created. If
   * the field is not yet assigned, null is stored, and the later get() fails with a
   * NullPointerException. For example, imageLoader and analyticsTracker need appPrefs,
   * googleFitManager needs connectionPrefs, and okHttpClient needs devMenuSettings.
   */
  private void initialize(final AppModule appModuleParam, final NetworkModule networkModuleParam,
      final Application applicationParam) {
    // Must be assigned first, because most factories below take application2 as their Application
    // provider.
    this.application2 = se.c.a(applicationParam);
    this.weakContext = ContextRefFactory.create(appModuleParam, application2);
    this.sessionTokenStore = ImageLoaderFactory.create(appModuleParam, application2);
    this.appPrefs = RouterFactory.create(appModuleParam);
    this.stateStore = ThemeFactory.create(appModuleParam);
    this.keyValueStore = KeyValueStoreFactory.create(appModuleParam);
    this.connectionPrefs = ThreadFactory.create(appModuleParam);
    this.userPrefs = ClockFactory.create(appModuleParam);
    // The image loader is built on the same UI state holder factory instance
    UiStateHolderFactory uiStateHolderFactory = UiStateHolderFactory.create(appModuleParam, application2);
    this.uiStateHolder = uiStateHolderFactory;
    // Relies on appPrefs and uiStateHolderFactory, both assigned above.
    this.imageLoader = ImageLoaderProviderFactory.create(appModuleParam, appPrefs, uiStateHolderFactory);
    // Some bindings below go through se.a_2.b and some are left bare, such as healthService,
    // billingService, baseTask, loadingView, analyticsTracker, flavor and buildType. Keep each
    // binding's wrapping when moving lines.
    this.agreementRepository = se.a_2.b(SecurityFactory.create(appModuleParam));
    this.recordRepository = se.a_2.b(AnalyticsFactory.create(appModuleParam));
    this.searchRepository = se.a_2.b(ConfigFactory.create(appModuleParam));
    this.dailyRecordRepository = se.a_2.b(MediaFactory.create(appModuleParam, application2));
    this.healthRepository = se.a_2.b(HealthRepositoryFactory.create(appModuleParam));
    this.photoRepository = se.a_2.b(PhotoRepositoryFactory.create(appModuleParam));
    this.healthService = HealthServiceFactory.create(appModuleParam);
    this.challengeRepository = se.a_2.b(ExecutorFactory.create(appModuleParam));
    this.goalRepository = se.a_2.b(SessionFactory.create(appModuleParam));
    this.profileRepository = se.a_2.b(UserSessionFactory.create(appModuleParam));
    this.nutritionRepository = se.a_2.b(NetworkClientFactory.create(appModuleParam));
    this.graphRepository = se.a_2.b(UrlFactory.create(appModuleParam, application2));
    this.infoRepository = se.a_2.b(CacheFactory.create(appModuleParam));
    this.apiRepository = se.a_2.b(ResourceFactory.create(appModuleParam));
    // Not wrapped, so every get() runs ContextFactory.get and the module's provideTrackerBuilder
    // again.
    this.billingService = ContextFactory.create(appModuleParam, application2);
    this.healthConnectClientManager = se.a_2.b(HealthConnectClientManagerFactory.create(appModuleParam, application2));
    // Needs connectionPrefs, which is assigned above.
    this.googleFitManager = se.a_2.b(ViewModelFactory.create(appModuleParam, application2, connectionPrefs));
    this.ixdadexDataReader = se.a_2.b(IxdadexDataReaderFactory.create(appModuleParam, application2));
    this.qnBleApiWrapper = se.a_2.b(DatabaseFactory.create(appModuleParam, application2));
    // Its four inputs, healthConnectClientManager, googleFitManager, ixdadexDataReader and
    // qnBleApiWrapper, must all be assigned before this line.
    this.healthConnectRepository = se.a_2.b(ServiceFactory.create(appModuleParam, healthConnectClientManager, googleFitManager, ixdadexDataReader, qnBleApiWrapper));
    this.baseTask = SchedulerFactory.create(appModuleParam);
    this.loadingView = NotificationFactory.create(appModuleParam, application2);
    // Needs appPrefs, which is assigned above. The RouterFactory behind it is not wrapped.
    this.analyticsTracker = RepositoryFactory.create(appModuleParam, appPrefs);
    this.healthDataSource = PreferencesFactory.create(appModuleParam);
    this.flavor = ErrorHandlerFactory.create(appModuleParam);
    this.buildType = LoggerFactory.create(appModuleParam);
    this.devMenuSettings = se.a_2.b(StorageFactory.create(appModuleParam, application2));
    this.measureTimer = se.a_2.b(MeasureTimerFactory.create(appModuleParam));
    this.errorReporter = se.a_2.b(ErrorReporterFactory.create(appModuleParam));
    // Needs devMenuSettings, assigned above. The two lines after it read okHttpClient, so they
    // must stay below this one.
    this.okHttpClient = se.a_2.b(OkHttpClientFactory.create(networkModuleParam, application2, devMenuSettings));
    this.apiServiceRouter = ApiServiceRouterFactory.create(networkModuleParam, okHttpClient);
    this.retrofitProvider = RetrofitProviderFactory.create(networkModuleParam, okHttpClient);
  }

  /**
   * Each injection passes a newly obtained WeakReference<Activity> rather than one held by the
   * component.
   */
  private ActivityTracker injectA(ActivityTracker instance) {
    ActivityTrackerInjector.inject(instance, provideActivityRef());
    return instance;
  }

  /**
   * Fills every AppContainer dependency from the fields set in initialize. The application name is
   * the only value computed directly here, with no provider field behind it.
   */
  private AppContainer injectB(AppContainer instance) {
    AppContainerInjector.injectWeakContext(instance, se.a_2.a(weakContext));
    AppContainerInjector.injectSessionTokenStore(instance, se.a_2.a(sessionTokenStore));
    AppContainerInjector.injectAppPrefs(instance, se.a_2.a(appPrefs));
    AppContainerInjector.injectStateStore(instance, se.a_2.a(stateStore));
    AppContainerInjector.injectKeyValueStore(instance, se.a_2.a(keyValueStore));
    AppContainerInjector.injectConnectionPrefs(instance, se.a_2.a(connectionPrefs));
    AppContainerInjector.injectUserPrefs(instance, se.a_2.a(userPrefs));
    AppContainerInjector.injectImageLoader(instance, se.a_2.a(imageLoader));
    AppContainerInjector.injectAgreementRepository(instance, se.a_2.a(agreementRepository));
    AppContainerInjector.injectRecordRepository(instance, se.a_2.a(recordRepository));
    AppContainerInjector.injectSearchRepository(instance, se.a_2.a(searchRepository));
    AppContainerInjector.injectDailyRecordRepository(instance, se.a_2.a(dailyRecordRepository));
    AppContainerInjector.injectHealthRepository(instance, se.a_2.a(healthRepository));
    AppContainerInjector.injectPhotoRepository(instance, se.a_2.a(photoRepository));
    AppContainerInjector.injectHealthService(instance, se.a_2.a(healthService));
    AppContainerInjector.injectChallengeRepository(instance, se.a_2.a(challengeRepository));
    AppContainerInjector.injectGoalRepository(instance, se.a_2.a(goalRepository));
    AppContainerInjector.injectProfileRepository(instance, se.a_2.a(profileRepository));
    AppContainerInjector.injectNutritionRepository(instance, se.a_2.a(nutritionRepository));
    AppContainerInjector.injectGraphRepository(instance, se.a_2.a(graphRepository));
    AppContainerInjector.injectInfoRepository(instance, se.a_2.a(infoRepository));
    AppContainerInjector.injectApiRepository(instance, se.a_2.a(apiRepository));
    AppContainerInjector.injectBillingService(instance, se.a_2.a(billingService));
    AppContainerInjector.injectHealthConnectRepository(instance, se.a_2.a(healthConnectRepository));
    AppContainerInjector.injectBaseTask(instance, se.a_2.a(baseTask));
    AppContainerInjector.injectLoadingView(instance, se.a_2.a(loadingView));
    AppContainerInjector.injectUiStateHolder(instance, se.a_2.a(uiStateHolder));
    AppContainerInjector.injectAnalyticsTracker(instance, se.a_2.a(analyticsTracker));
    AppContainerInjector.injectHealthDataSource(instance, se.a_2.a(healthDataSource));
    AppContainerInjector.injectFlavor(instance, se.a_2.a(flavor));
    AppContainerInjector.injectBuildType(instance, se.a_2.a(buildType));
    // The name is recomputed through provideString for each target.
    AppContainerInjector.injectString(instance, provideString());
    AppContainerInjector.injectDevMenuSettings(instance, se.a_2.a(devMenuSettings));
    AppContainerInjector.injectMeasureTimer(instance, se.a_2.a(measureTimer));
    AppContainerInjector.injectErrorReporter(instance, se.a_2.a(errorReporter));
    return instance;
  }

  /**
   * All three values come from NetworkModule bindings. apiServiceRouter and retrofitProvider were
   * both built from the same okHttpClient provider.
   */
  private NetworkComponent injectC(NetworkComponent instance) {
    NetworkComponentInjector.injectApiServiceRouter(instance, se.a_2.a(apiServiceRouter));
    NetworkComponentInjector.injectOkHttpClient(instance, se.a_2.a(okHttpClient));
    NetworkComponentInjector.injectRetrofitProvider(instance, se.a_2.a(retrofitProvider));
    return instance;
  }

  /**
   * Calls RouterFactory.provideRouter directly instead of going through the appPrefs field, so
   * each injection asks the module for AppPrefs again.
   */
  private FenteVioChallengeTracker injectD(FenteVioChallengeTracker instance) {
    FenteVioChallengeTrackerInjector.inject(instance, RouterFactory.provideRouter(appModule));
    return instance;
  }

  @Override
  public void onChange(FenteVioChallengeTracker target) {
    injectD(target);
  }

  @Override
  public void injectApp(AppContainer target) {
    injectB(target);
  }

  @Override
  public void injectTarget(ActivityTracker target) {
    injectA(target);
  }

  @Override
  public void inject(NetworkComponent target) {
    injectC(target);
  }

  @Override
  public void onUpdate(FenteVioMissionFragment target) {
  }

  /**
   * Collects the Application and creates the component. setApplication returns the builder so
   * calls can be chained.
   */
  private static final class Builder implements AppComponent.ComponentBuilder {
    private Application application;

    @Override
    public Builder setApplication(Application application) {
      this.application = se.d_2.b(application);
      return this;
    }

    @Override
    public AppComponent build() {
      se.d_2.a(application, Application.class);
      // Each build creates its own new AppModule and NetworkModule, so two components never share
      // module instances.
      return new DaggerAppComponent(new AppModule(), new NetworkModule(),
          application);
    }
  }
}
