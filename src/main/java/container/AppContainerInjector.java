/*
 * Writes dependencies straight into AppContainer's fields from another package, so those fields
 * must stay public and non-final. Every setter except injectString stores a dagger Lazy rather
 * than the object, so nothing is built at injection time; creation happens when the code reading a
 * field calls get(). Each setter overwrites its field, so calling one twice keeps the later value.
 */
package container;

import app.di.AppContainer;
import dagger.Lazy;
import android.content.Context;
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
import analytics.AnalyticsTracker;
import analytics.ErrorReporter;
import analytics.MeasureTimer;
import app.billing2.BillingService;
import app.config.AppConfig;
import app.data.AppPrefs;
import app.data.ConnectionPrefs;
import app.data.KeyValueStore;
import app.data.SessionTokenStore;
import app.data.StateStore;
import app.data.UserPrefs;
import app.devlog.DevMenuSettings;
import app.health.sync.HealthConnectRepository;
import app.imageloader.request.ImageLoader;
import app.subscription2.HealthDataSource;
import app.ui2.LoadingView;
import app.ui2.UiStateHolder;
import domain.repository.AgreementRepository;
import domain.repository.ChallengeRepository;
import domain.repository.NutritionRepository;
import java.lang.ref.WeakReference;

/**
 * Sets AppContainer's injected fields, one static method per field, as DaggerAppComponent calls them.
 */
public final class AppContainerInjector {
  /**
   * The private constructor leaves the class as a holder of static setters only.
   */
  private AppContainerInjector() {
  }

  /**
   * The Lazy yields a WeakReference, so the Context can still be collected, and the reference's
   * get() then returns null.
   */
  public static void injectWeakContext(AppContainer instance, Lazy<WeakReference<Context>> value) {
    instance.weakContext = value;
  }

  /**
   * A dagger Lazy builds its value on the first get() and returns that same value on every later
   * call.
   */
  public static void injectSessionTokenStore(AppContainer instance, Lazy<SessionTokenStore> value) {
    instance.sessionToken = value;
  }

  public static void injectAppPrefs(AppContainer instance, Lazy<AppPrefs> value) {
    instance.systemFlags = value;
  }

  /**
   * A null instance throws NullPointerException at the assignment, while a null value is simply
   * stored.
   */
  public static void injectStateStore(AppContainer instance, Lazy<StateStore> value) {
    instance.widgetInfo = value;
  }

  public static void injectKeyValueStore(AppContainer instance, Lazy<KeyValueStore> value) {
    instance.newYearCampaignFlags = value;
  }

  public static void injectConnectionPrefs(AppContainer instance, Lazy<ConnectionPrefs> value) {
    instance.googleFitConnectFlags = value;
  }

  public static void injectUserPrefs(AppContainer instance, Lazy<UserPrefs> value) {
    instance.featureToggleStore = value;
  }

  public static void injectImageLoader(AppContainer instance, Lazy<ImageLoader> value) {
    instance.imageRepository = value;
  }

  /**
   * Java checks the generic type only at compile time, so the target field must be declared to
   * accept this Lazy type for the line to compile.
   */
  public static void injectAgreementRepository(AppContainer instance, Lazy<AgreementRepository> value) {
    instance.userAccountRepository = value;
  }

  public static void injectRecordRepository(AppContainer instance, Lazy<RecordRepository> value) {
    instance.recordRepository = value;
  }

  public static void injectSearchRepository(AppContainer instance, Lazy<SearchRepository> value) {
    instance.billingRepository = value;
  }

  public static void injectDailyRecordRepository(AppContainer instance, Lazy<DailyRecordRepository> value) {
    instance.dailyRecordRepository = value;
  }

  public static void injectHealthRepository(AppContainer instance, Lazy<HealthRepository> value) {
    instance.menuSearchRepository = value;
  }

  public static void injectPhotoRepository(AppContainer instance, Lazy<PhotoRepository> value) {
    instance.photoRepository = value;
  }

  public static void injectHealthService(AppContainer instance, Lazy<HealthService> value) {
    instance.myMenuRepository = value;
  }

  public static void injectChallengeRepository(AppContainer instance, Lazy<ChallengeRepository> value) {
    instance.challengeRepository = value;
  }

  public static void injectGoalRepository(AppContainer instance, Lazy<GoalRepository> value) {
    instance.goalSettingRepository = value;
  }

  public static void injectProfileRepository(AppContainer instance, Lazy<ProfileRepository> value) {
    instance.pregnancyLactationRepository = value;
  }

  public static void injectNutritionRepository(AppContainer instance, Lazy<NutritionRepository> value) {
    instance.adviceRepository = value;
  }

  public static void injectGraphRepository(AppContainer instance, Lazy<GraphRepository> value) {
    instance.graphRepository = value;
  }

  public static void injectInfoRepository(AppContainer instance, Lazy<InfoRepository> value) {
    instance.purchaseRepository = value;
  }

  public static void injectApiRepository(AppContainer instance, Lazy<ApiRepository> value) {
    instance.settingRepository = value;
  }

  public static void injectBillingService(AppContainer instance, Lazy<BillingService> value) {
    instance.premiumExpiredCheckAppService = value;
  }

  public static void injectHealthConnectRepository(AppContainer instance, Lazy<HealthConnectRepository> value) {
    instance.cooperationAppRepository = value;
  }

  /**
   * Each setter assigns one field and reads nothing else, so the setters can run in any order.
   */
  public static void injectBaseTask(AppContainer instance, Lazy<BaseTask> value) {
    instance.remoteCacheManager = value;
  }

  public static void injectLoadingView(AppContainer instance, Lazy<LoadingView> value) {
    instance.uiDelegate = value;
  }

  public static void injectUiStateHolder(AppContainer instance, Lazy<UiStateHolder> value) {
    instance.coroutineDelegate = value;
  }

  public static void injectAnalyticsTracker(AppContainer instance, Lazy<AnalyticsTracker> value) {
    instance.userEventLog = value;
  }

  public static void injectHealthDataSource(AppContainer instance, Lazy<HealthDataSource> value) {
    instance.ratingTrigger = value;
  }

  /**
   * Flavor and BuildType also come lazily, so reading either one still goes through get().
   */
  public static void injectFlavor(AppContainer instance, Lazy<AppConfig.Flavor> value) {
    instance.appFlavor = value;
  }

  public static void injectBuildType(AppContainer instance, Lazy<AppConfig.BuildType> value) {
    instance.appBuildType = value;
  }

  public static void injectDevMenuSettings(AppContainer instance, Lazy<DevMenuSettings> value) {
    instance.developerMenuPreferences = value;
  }

  /**
   * Like the other setters, this keeps the Lazy itself, so a MeasureTimer is created only when
   * first requested.
   */
  public static void injectMeasureTimer(AppContainer instance, Lazy<MeasureTimer> value) {
    instance.newRelicMeasureTime = value;
  }

  public static void injectErrorReporter(AppContainer instance, Lazy<ErrorReporter> value) {
    instance.newRelicRecordException = value;
  }

  /**
   * This setter takes a plain value instead of a Lazy: the String is fixed at injection, and
   * strings cannot change afterwards.
   */
  public static void injectString(AppContainer instance, String value) {
    instance.connectionErrorInfoMessage = value;
  }
}
