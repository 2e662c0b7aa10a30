/*
 * Builds one object graph from an Application. Builder.build creates fresh AppModule and
 * NetworkModule objects, and the constructor then calls initialize, which turns each binding into
 * a Provider field. Bindings wrapped in DoubleCheck.provider hand out one cached instance per
 * component, while bare ones reach their factory on every get(). The four inject methods push
 * those providers into targets, mostly as DoubleCheck.lazy handles, so nothing is built until a
 * target first asks. The Application is used in two forms: the raw field feeds provideString and
 * provideActivityRef, and application2 wraps it as a Provider for the factories.
 */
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
import app.di.AppContainer;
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
import dagger.internal.Provider;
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
  /**
   * Raw Application, read directly by provideString and provideActivityRef without going through a
   * Provider.
   */
  private final Application application;

  /**
   * Kept after initialize because provideString, provideActivityRef and injectD call module
   * methods outside the provider graph.
   */
  private final AppModule appModule;

  private Provider<WeakReference<Context>> weakContext;

  private Provider<SessionTokenStore> sessionTokenStore;

  /**
   * Bare provider. analyticsTracker and imageLoader receive this same Provider object rather than
   * a cached AppPrefs.
   */
  private Provider<AppPrefs> appPrefs;

  private Provider<StateStore> stateStore;

  private Provider<KeyValueStore> keyValueStore;

  /**
   * Handed to the googleFitManager factory. Because that binding is cached, this provider is read
   * when the first GoogleFitManager is built.
   */
  private Provider<ConnectionPrefs> connectionPrefs;

  private Provider<UserPrefs> userPrefs;

  private Provider<UiStateHolder> uiStateHolder;

  private Provider<ImageLoader> imageLoader;

  private Provider<AgreementRepository> agreementRepository;

  private Provider<RecordRepository> recordRepository;

  private Provider<SearchRepository> searchRepository;

  private Provider<DailyRecordRepository> dailyRecordRepository;

  private Provider<HealthRepository> healthRepository;

  private Provider<PhotoRepository> photoRepository;

  private Provider<HealthService> healthService;

  private Provider<ChallengeRepository> challengeRepository;

  private Provider<GoalRepository> goalRepository;

  private Provider<ProfileRepository> profileRepository;

  private Provider<NutritionRepository> nutritionRepository;

  private Provider<GraphRepository> graphRepository;

  private Provider<InfoRepository> infoRepository;

  private Provider<ApiRepository> apiRepository;

  private Provider<BillingService> billingService;

  private Provider<HealthConnectClientManager> healthConnectClientManager;

  private Provider<GoogleFitManager> googleFitManager;

  private Provider<IxdadexDataReader> ixdadexDataReader;

  private Provider<QnBleApiWrapper> qnBleApiWrapper;

  private Provider<HealthConnectRepository> healthConnectRepository;

  private Provider<BaseTask> baseTask;

  private Provider<LoadingView> loadingView;

  private Provider<AnalyticsTracker> analyticsTracker;

  private Provider<HealthDataSource> healthDataSource;

  private Provider<AppConfig.Flavor> flavor;

  private Provider<AppConfig.BuildType> buildType;

  private Provider<DevMenuSettings> devMenuSettings;

  private Provider<MeasureTimer> measureTimer;

  private Provider<ErrorReporter> errorReporter;

  private Provider<ApiServiceRouter> apiServiceRouter;

  /**
   * One cached client per component. apiServiceRouter and retrofitProvider are both created with
   * this same provider.
   */
  private Provider<okhttp3.OkHttpClient> okHttpClient;

  private Provider<RetrofitProvider> retrofitProvider;

  /**
   * Provider form of the same Application. InstanceFactory returns that one object on each get(),
   * and every factory that takes an Application reads it from here.
   */
  private Provider<Application> application2;

  /**
   * The two fields are stored before initialize so later calls to provideString,
   * provideActivityRef and injectD can use them; initialize itself works only from its parameters.
   */
  private DaggerAppComponent(AppModule appModuleParam, NetworkModule networkModuleParam,
      Application applicationParam) {
    this.application = applicationParam;
    this.appModule = appModuleParam;
    initialize(appModuleParam, networkModuleParam, applicationParam);
  }

  /**
   * The returned builder must receive application(...) before build(), or build() throws.
   */
  public static AppComponent.ComponentBuilder builder() {
    return new Builder();
  }

  /**
   * Not cached: each injectApp call asks AppModule again for the message built from the
   * Application.
   */
  private String provideString() {
    return ApplicationNameFactory.provideDefaultErrorMessage(appModule, application);
  }

  /**
   * Computed fresh for each injectTarget call rather than held in a Provider field, so each
   * ActivityTracker costs its own module call.
   */
  private WeakReference<Activity> provideActivityRef() {
    return ActivityRefFactory.provideActivityRef(appModule, application);
  }

  /**
   * Order matters. Each create call captures the current value of the Provider fields passed to
   * it, so a dependency assigned later would be captured as null. Examples: appPrefs comes before
   * imageLoader and analyticsTracker, connectionPrefs before googleFitManager, devMenuSettings
   * before okHttpClient, and okHttpClient before the router and Retrofit providers.
   */
  private void initialize(final AppModule appModuleParam, final NetworkModule networkModuleParam,
      final Application applicationParam) {
    // Must come first, because every factory below that takes an Application captures this
    // Provider.
    this.application2 = dagger.internal.InstanceFactory.create(applicationParam);
    this.weakContext = ContextRefFactory.create(appModuleParam, application2);
    // The SessionTokenStore binding is supplied by ImageLoaderFactory, which reads the Application
    // through application2 on each get().
    this.sessionTokenStore = ImageLoaderFactory.create(appModuleParam, application2);
    // Left bare. analyticsTracker and imageLoader below are handed this Provider.
    this.appPrefs = RouterFactory.create(appModuleParam);
    this.stateStore = ThemeFactory.create(appModuleParam);
    this.keyValueStore = KeyValueStoreFactory.create(appModuleParam);
    // Bare, but in practice it is read only once, by the cached googleFitManager binding.
    this.connectionPrefs = ThreadFactory.create(appModuleParam);
    this.userPrefs = ClockFactory.create(appModuleParam);
    // The image loader is built on the same UI state holder factory instance
    UiStateHolderFactory uiStateHolderFactory = UiStateHolderFactory.create(appModuleParam, application2);
    this.uiStateHolder = uiStateHolderFactory;
    this.imageLoader = ImageLoaderProviderFactory.create(appModuleParam, appPrefs, uiStateHolderFactory);
    // Some bindings below go through DoubleCheck.provider and some are left bare, such as healthService,
    // billingService, baseTask, loadingView, analyticsTracker, flavor and buildType. Keep each
    // binding's wrapping when moving lines.
    this.agreementRepository = dagger.internal.DoubleCheck.provider(SecurityFactory.create(appModuleParam));
    // Each DoubleCheck wrapper calls its factory's get() at most once on success and returns that
    // object afterwards. It locks so that concurrent first callers share one instance; a thrown
    // exception is not cached.
    this.recordRepository = dagger.internal.DoubleCheck.provider(AnalyticsFactory.create(appModuleParam));
    this.searchRepository = dagger.internal.DoubleCheck.provider(ConfigFactory.create(appModuleParam));
    this.dailyRecordRepository = dagger.internal.DoubleCheck.provider(MediaFactory.create(appModuleParam, application2));
    this.healthRepository = dagger.internal.DoubleCheck.provider(HealthRepositoryFactory.create(appModuleParam));
    this.photoRepository = dagger.internal.DoubleCheck.provider(PhotoRepositoryFactory.create(appModuleParam));
    this.healthService = HealthServiceFactory.create(appModuleParam);
    this.challengeRepository = dagger.internal.DoubleCheck.provider(ExecutorFactory.create(appModuleParam));
    this.goalRepository = dagger.internal.DoubleCheck.provider(SessionFactory.create(appModuleParam));
    this.profileRepository = dagger.internal.DoubleCheck.provider(UserSessionFactory.create(appModuleParam));
    this.nutritionRepository = dagger.internal.DoubleCheck.provider(NetworkClientFactory.create(appModuleParam));
    this.graphRepository = dagger.internal.DoubleCheck.provider(UrlFactory.create(appModuleParam, application2));
    this.infoRepository = dagger.internal.DoubleCheck.provider(CacheFactory.create(appModuleParam));
    this.apiRepository = dagger.internal.DoubleCheck.provider(ResourceFactory.create(appModuleParam));
    // ContextFactory reads application2 and calls provideTrackerBuilder on every get(), because
    // nothing caches this binding.
    this.billingService = ContextFactory.create(appModuleParam, application2);
    this.healthConnectClientManager = dagger.internal.DoubleCheck.provider(HealthConnectClientManagerFactory.create(appModuleParam, application2));
    // Needs connectionPrefs assigned above. ConnectionPrefs is fetched when this wrapper first
    // resolves, not now.
    this.googleFitManager = dagger.internal.DoubleCheck.provider(ViewModelFactory.create(appModuleParam, application2, connectionPrefs));
    this.ixdadexDataReader = dagger.internal.DoubleCheck.provider(IxdadexDataReaderFactory.create(appModuleParam, application2));
    this.qnBleApiWrapper = dagger.internal.DoubleCheck.provider(DatabaseFactory.create(appModuleParam, application2));
    // Its four inputs, healthConnectClientManager, googleFitManager, ixdadexDataReader and
    // qnBleApiWrapper, must all be assigned before this line.
    this.healthConnectRepository = dagger.internal.DoubleCheck.provider(ServiceFactory.create(appModuleParam, healthConnectClientManager, googleFitManager, ixdadexDataReader, qnBleApiWrapper));
    this.baseTask = SchedulerFactory.create(appModuleParam);
    this.loadingView = NotificationFactory.create(appModuleParam, application2);
    // RepositoryFactory calls appPrefs.get() inside each of its own get() calls, and neither
    // binding is cached. Resolving analyticsTracker twice therefore makes four module calls: two
    // for AppPrefs and two for AnalyticsTracker.
    this.analyticsTracker = RepositoryFactory.create(appModuleParam, appPrefs);
    this.healthDataSource = PreferencesFactory.create(appModuleParam);
    this.flavor = ErrorHandlerFactory.create(appModuleParam);
    this.buildType = LoggerFactory.create(appModuleParam);
    // Must precede okHttpClient, whose factory is created with this cached provider.
    this.devMenuSettings = dagger.internal.DoubleCheck.provider(StorageFactory.create(appModuleParam, application2));
    this.measureTimer = dagger.internal.DoubleCheck.provider(MeasureTimerFactory.create(appModuleParam));
    this.errorReporter = dagger.internal.DoubleCheck.provider(ErrorReporterFactory.create(appModuleParam));
    // Depends on application2 and devMenuSettings, both assigned above; the client is built only
    // on first resolve.
    this.okHttpClient = dagger.internal.DoubleCheck.provider(OkHttpClientFactory.create(networkModuleParam, application2, devMenuSettings));
    this.apiServiceRouter = ApiServiceRouterFactory.create(networkModuleParam, okHttpClient);
    this.retrofitProvider = RetrofitProviderFactory.create(networkModuleParam, okHttpClient);
  }

  /**
   * Asks the module for a new weak Activity reference on every call instead of reusing one.
   */
  private ActivityTracker injectA(ActivityTracker instance) {
    ActivityTrackerInjector.inject(instance, provideActivityRef());
    return instance;
  }

  /**
   * Each DoubleCheck.lazy call gives the container a handle that resolves at most once, on its
   * first get(). Behind a cached binding, that handle yields the component-wide instance; behind a
   * bare one, each handle makes its own call. Example: injecting two containers and calling get()
   * on both baseTask handles makes two module calls, while the same steps for recordRepository
   * make one.
   */
  private AppContainer injectB(AppContainer instance) {
    AppContainerInjector.injectWeakContext(instance, dagger.internal.DoubleCheck.lazy(weakContext));
    AppContainerInjector.injectSessionTokenStore(instance, dagger.internal.DoubleCheck.lazy(sessionTokenStore));
    AppContainerInjector.injectAppPrefs(instance, dagger.internal.DoubleCheck.lazy(appPrefs));
    AppContainerInjector.injectStateStore(instance, dagger.internal.DoubleCheck.lazy(stateStore));
    AppContainerInjector.injectKeyValueStore(instance, dagger.internal.DoubleCheck.lazy(keyValueStore));
    AppContainerInjector.injectConnectionPrefs(instance, dagger.internal.DoubleCheck.lazy(connectionPrefs));
    AppContainerInjector.injectUserPrefs(instance, dagger.internal.DoubleCheck.lazy(userPrefs));
    AppContainerInjector.injectImageLoader(instance, dagger.internal.DoubleCheck.lazy(imageLoader));
    AppContainerInjector.injectAgreementRepository(instance, dagger.internal.DoubleCheck.lazy(agreementRepository));
    AppContainerInjector.injectRecordRepository(instance, dagger.internal.DoubleCheck.lazy(recordRepository));
    AppContainerInjector.injectSearchRepository(instance, dagger.internal.DoubleCheck.lazy(searchRepository));
    AppContainerInjector.injectDailyRecordRepository(instance, dagger.internal.DoubleCheck.lazy(dailyRecordRepository));
    AppContainerInjector.injectHealthRepository(instance, dagger.internal.DoubleCheck.lazy(healthRepository));
    AppContainerInjector.injectPhotoRepository(instance, dagger.internal.DoubleCheck.lazy(photoRepository));
    AppContainerInjector.injectHealthService(instance, dagger.internal.DoubleCheck.lazy(healthService));
    AppContainerInjector.injectChallengeRepository(instance, dagger.internal.DoubleCheck.lazy(challengeRepository));
    AppContainerInjector.injectGoalRepository(instance, dagger.internal.DoubleCheck.lazy(goalRepository));
    AppContainerInjector.injectProfileRepository(instance, dagger.internal.DoubleCheck.lazy(profileRepository));
    AppContainerInjector.injectNutritionRepository(instance, dagger.internal.DoubleCheck.lazy(nutritionRepository));
    AppContainerInjector.injectGraphRepository(instance, dagger.internal.DoubleCheck.lazy(graphRepository));
    AppContainerInjector.injectInfoRepository(instance, dagger.internal.DoubleCheck.lazy(infoRepository));
    AppContainerInjector.injectApiRepository(instance, dagger.internal.DoubleCheck.lazy(apiRepository));
    AppContainerInjector.injectBillingService(instance, dagger.internal.DoubleCheck.lazy(billingService));
    AppContainerInjector.injectHealthConnectRepository(instance, dagger.internal.DoubleCheck.lazy(healthConnectRepository));
    AppContainerInjector.injectBaseTask(instance, dagger.internal.DoubleCheck.lazy(baseTask));
    AppContainerInjector.injectLoadingView(instance, dagger.internal.DoubleCheck.lazy(loadingView));
    AppContainerInjector.injectUiStateHolder(instance, dagger.internal.DoubleCheck.lazy(uiStateHolder));
    AppContainerInjector.injectAnalyticsTracker(instance, dagger.internal.DoubleCheck.lazy(analyticsTracker));
    AppContainerInjector.injectHealthDataSource(instance, dagger.internal.DoubleCheck.lazy(healthDataSource));
    AppContainerInjector.injectFlavor(instance, dagger.internal.DoubleCheck.lazy(flavor));
    AppContainerInjector.injectBuildType(instance, dagger.internal.DoubleCheck.lazy(buildType));
    // Unlike the other members, the message string is resolved now rather than lazily, so every
    // injectApp call reaches AppModule even if the container never reads the string.
    AppContainerInjector.injectString(instance, provideString());
    AppContainerInjector.injectDevMenuSettings(instance, dagger.internal.DoubleCheck.lazy(devMenuSettings));
    AppContainerInjector.injectMeasureTimer(instance, dagger.internal.DoubleCheck.lazy(measureTimer));
    AppContainerInjector.injectErrorReporter(instance, dagger.internal.DoubleCheck.lazy(errorReporter));
    return instance;
  }

  /**
   * Uses the same lazy pattern for the network bindings; the OkHttpClient handle resolves to the
   * component's single cached client.
   */
  private NetworkComponent injectC(NetworkComponent instance) {
    NetworkComponentInjector.injectApiServiceRouter(instance, dagger.internal.DoubleCheck.lazy(apiServiceRouter));
    NetworkComponentInjector.injectOkHttpClient(instance, dagger.internal.DoubleCheck.lazy(okHttpClient));
    NetworkComponentInjector.injectRetrofitProvider(instance, dagger.internal.DoubleCheck.lazy(retrofitProvider));
    return instance;
  }

  /**
   * Calls RouterFactory.provideAppPrefs directly instead of going through the appPrefs field, so
   * each injection asks the module for AppPrefs again.
   */
  private FenteVioChallengeTracker injectD(FenteVioChallengeTracker instance) {
    // Resolved eagerly, so the module is called during injection itself.
    FenteVioChallengeTrackerInjector.inject(instance, RouterFactory.provideAppPrefs(appModule));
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
   * Holds the single required input. Each build() creates new modules and a new component, so two
   * built components share no cached instances.
   */
  private static final class Builder implements AppComponent.ComponentBuilder {
    private Application application;

    @Override
    public Builder application(Application application) {
      // Rejects null at once with NullPointerException and returns this for chaining.
      this.application = dagger.internal.Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Calling build() without a prior application(...) fails here with IllegalStateException
      // naming Application.
      dagger.internal.Preconditions.checkBuilderRequirement(application, Application.class);
      return new DaggerAppComponent(new AppModule(), new NetworkModule(),
          application);
    }
  }
}
