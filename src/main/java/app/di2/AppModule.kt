/*
 * AppModule wires the app's services by hand. Most provide methods build a new instance on each
 * call from their parameters, from entries held in AppContainer, or from static helpers. Some
 * providers feed others: provideApiRepository calls provideApiCache, provideUiStateHolder reaches
 * the current lifecycle through provideUiDelegate, and provideImageLoader takes the activityScope
 * of a UiStateHolder. The nested UiDelegate implements LoadingView by sending progress, alert,
 * token-expiry and post-login actions to whichever activity ActivityTracker reports. Its
 * showDialog, showMessage and finishScreen calls all end in showAlert.
 */
package app.di2

import app.activity2.ActivityTracker
import analytics.AnalyticsTracker
import analytics.ErrorReporter
import analytics.MeasureTimer
import analytics.NewRelicErrorReporter
import analytics.NewRelicMeasureTime
import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.activity.ComponentActivity
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import app.apicache.ApiCache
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
import beacon2.BeaconManager
import app.billing2.BillingService
import com.evrerix.teltaria.infrastructure.datasource.local.room.TeltariaRoomDatabaseHolder
import com.google.firebase.analytics.FirebaseAnalytics
import app.config.AppConfig
import app.di.AppContainer
import app.data.AppPrefs
import app.data.ConnectionPrefs
import app.data.KeyValueStore
import app.data.SessionTokenStore
import app.data.StateStore
import app.data.UserPrefs
import app.datasource.remote.RemoteBillingDataSource
import app.datasource.remote.RemoteDailyRecordDataSource
import app.datasource.remote.RemoteGoalSettingDataSource
import app.datasource.remote.RemoteGraphDataSource
import app.datasource.remote.RemoteMenuSearchDataSource
import app.datasource.remote.RemoteMyMenuDataSource
import app.datasource.remote.RemotePhotoDataSource
import app.datasource.remote.RemotePregnancyLactationDataSource
import app.datasource.remote.RemotePurchaseDataSource
import app.datasource.remote.RemoteRecordDataSource
import app.datasource.remote.RemoteSettingDataSource
import app.devlog.DevMenuPreferences
import app.devlog.DevMenuSettings
import dialog2.ProgressDialogManager
import domain.repository.AgreementRepository
import domain.repository.ChallengeRepository
import domain.repository.NutritionRepository
import app.api2.ApiError
import app.googlefit2.GoogleFitManager
import app.googlefit2.HealthConnectClientManager
import app.graph.local.LocalGraphDataSource
import app.health.sync.HealthConnectRepository
import app.infrastructure.CooperationAppRepositoryImpl
import app.image.GlideImageRepository
import app.imageloader.request.ImageLoader
import io.Logger
import io.repro.android.Repro
import java.lang.ref.WeakReference
import jp.co.symetec.teltaria.App
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.auth.SplashActivity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.ui.AppCommand
import app.ui.ExternalLinkHelper
import app.util.ActivityLiveness
import app.analytics.NewRelicTracker
import app.network.NetworkErrorClassifier
import app.ixdadex.IxdadexDataReader
import app.preferences.AppPreferences
import app.preferences.EncryptedUserAuthInfo
import app.preferences.GoogleFitSettings
import app.preferences.Prefs
import app.preferences.UserSessionManager
import app.preferences.UserSettingsStore
import app.preferences.WidgetInfoStore
import app.repository.AdviceRepositoryImpl
import app.repository.EnvironmentModeImpl
import app.repository.UserAccountRepositoryImpl
import scale.ble.QnBleApiWrapper
import app.dailyrecord2.getActivityScope
import app.teltaria.util.AuthUtil
import app.teltaria.util.ShareUtil
import app.billing.PremiumExpiryChecker
import app.subscription2.HealthDataSource
import app.subscription2.SubscriptionGate
import app.analytics2.FirebaseAnalyticsTracker
import app.ui2.LoadingView
import app.ui2.UiStateHolder

/**
 * The module holds no state of its own, so two calls to the same provider give two separate
 * objects unless the value comes from AppContainer, AppConfig or the application.
 */
class AppModule {

    fun provideSearchRepository(): SearchRepository = SearchRepository(RemoteBillingDataSource())

    fun provideQnBleApiWrapper(context: Application): QnBleApiWrapper {
        return QnBleApiWrapper(context)
    }

    /**
     * The repository is built from the feature toggle store held in AppContainer, cast to
     * UserPrefs, plus a new remote data source. The cast throws ClassCastException if the
     * container holds another type there.
     */
    fun provideDailyRecordRepository(application: Application): DailyRecordRepository {
        val container = AppContainer.getInstance()
        val featureToggleStore = container.featureToggleStore.get() as UserPrefs
        val remoteDataSource = RemoteDailyRecordDataSource()
        return DailyRecordRepository(featureToggleStore, remoteDataSource)
    }

    fun provideIxdadexWrapperApiManager(context: Application): IxdadexDataReader {
        return IxdadexDataReader(context)
    }

    /**
     * Both stores are read from AppContainer and cast, so the container must already hold a
     * UserPrefs and a SessionTokenStore before this runs. They are passed to the goal data source
     * by name.
     */
    fun provideGoalRepository(): GoalRepository {
        val container = AppContainer.getInstance()
        val featureToggleStore = container.featureToggleStore.get() as UserPrefs
        val authStore = container.sessionToken.get() as SessionTokenStore

        return GoalRepository(
            RemoteGoalSettingDataSource(
                featureToggleStore = featureToggleStore,
                sessionToken = authStore,
            )
        )
    }

    fun provideGraphRepository(application: Application): GraphRepository {
        val remoteDataSource = RemoteGraphDataSource()
        // Local reads go through the Room database that TeltariaRoomDatabaseHolder returns for
        // this application, while remote reads use a new RemoteGraphDataSource.
        val localDataSource = LocalGraphDataSource(TeltariaRoomDatabaseHolder.getDatabase(application))
        return GraphRepository(
            localDataSource = localDataSource,
            remoteDataSource = remoteDataSource,
        )
    }

    fun provideHealthRepository(): HealthRepository =
        HealthRepository(RemoteMenuSearchDataSource())

    fun provideApiRepository(): ApiRepository {
        // Each call builds a new ApiCache, so this data source does not share a cache with
        // other callers of provideApiCache.
        return ApiRepository(RemoteSettingDataSource(provideApiCache()))
    }

    fun provideAppPrefs(): AppPrefs {
        return AppPreferences()
    }

    /**
     * AppPrefs and KeyValueStore are both served by AppPreferences, but each provider call creates
     * its own AppPreferences object.
     */
    fun provideSystemFlags(): KeyValueStore = AppPreferences()

    fun provideSessionTokenStore(application: Application): SessionTokenStore {
        // Session tokens are kept by UserSessionManager on top of the auth info that
        // EncryptedUserAuthInfo.create2 builds for this application.
        return UserSessionManager(EncryptedUserAuthInfo.create2(application))
    }

    /**
     * BaseTask is also met by ApiCache, again as a new instance that is not shared with
     * provideApiCache.
     */
    fun provideBaseTask(): BaseTask = ApiCache()

    fun provideApiCache(): ApiCache {
        return ApiCache()
    }

    fun provideHealthConnectManager(context: Application): HealthConnectClientManager {
        return HealthConnectClientManager(context)
    }

    fun provideConnectionPrefs(): ConnectionPrefs {
        return GoogleFitSettings()
    }

    fun provideHealthConnectRepository(
        healthConnectClientManager: HealthConnectClientManager,
        googleFitManager: GoogleFitManager,
        ixdadexWrapperApiManager: IxdadexDataReader,
        qnBleApiWrapper: QnBleApiWrapper
    ): HealthConnectRepository {
        // The four health and device clients come from the caller and are handed on in the order
        // the constructor takes them.
        return CooperationAppRepositoryImpl(
            healthConnectClientManager,
            googleFitManager,
            ixdadexWrapperApiManager,
            qnBleApiWrapper
        )
    }

    fun provideHealthDataSource(): HealthDataSource =
        SubscriptionGate()

    fun provideInfoRepository(): InfoRepository =
        InfoRepository(RemotePurchaseDataSource())

    fun provideRecordRepository(): RecordRepository =
        RecordRepository(RemoteRecordDataSource())

    fun providePhotoRepository(): PhotoRepository =
        PhotoRepository(RemotePhotoDataSource())

    fun provideHealthService(): HealthService = HealthService(RemoteMyMenuDataSource())

    fun provideProfileRepository(): ProfileRepository =
        ProfileRepository(RemotePregnancyLactationDataSource())

    fun provideUserPrefs(): UserPrefs =
        UserSettingsStore(Prefs())

    fun provideStateStore(): StateStore =
        WidgetInfoStore()

    /**
     * The connection flags come from the caller, for instance the GoogleFitSettings that
     * provideConnectionPrefs returns.
     */
    fun provideGoogleFitManager(
        context: Application,
        googleFitConnectFlags: ConnectionPrefs
    ): GoogleFitManager {
        return GoogleFitManager(context, googleFitConnectFlags)
    }

    /**
     * The string is looked up on every call. UiDelegate uses it as the fallback text for empty
     * alert messages and for finishScreen.
     */
    fun provideDefaultErrorMessage(application: Application): String =
        application.getString(R.string.dialogNotNetworkUnexpected)

    fun provideChallengeRepository(): ChallengeRepository =
        EnvironmentModeImpl()

    /**
     * The delegate keeps no activity reference. Each method asks a new ActivityTracker for the
     * current activity and returns quietly when there is none. The three progress-dialog methods
     * only log failures, so exceptions from ProgressDialogManager do not reach the caller.
     */
    class UiDelegate(private val app: Application, private val appModule: AppModule) :
        LoadingView {
        override fun closeProgressDialog(force: Boolean) {
            try {
                ProgressDialogManager.closeProgressDialog(force)
            } catch (throwable: Throwable) {
                Logger.error(throwable, throwable.message)
            }
        }

        override fun restoreProgressDialog() {
            try {
                ProgressDialogManager.restoreProgressDialog()
            } catch (throwable: Throwable) {
                Logger.error(throwable, throwable.message)
            }
        }

        // This runs the post-login setup. When a user id is stored, it is registered with Repro,
        // Firebase Analytics and New Relic. After that, the beacon switch is set and the ApiAuthed
        // command goes to ExternalLinkHelper. With a missing or empty user id, only those last two
        // steps run.
        override fun getLoadingFlow() {
            val userId = Prefs.getString("userId")
            if (!userId.isNullOrEmpty() && !TextUtils.isEmpty(userId)) {
                // Staging builds report to Repro under a shared debug user
                if (AppConfig.flavor === AppConfig.Flavor.staging) {
                    Repro.setUserID("ReproDebugUser")
                } else {
                    Repro.setUserID(userId)
                }
                FirebaseAnalytics.getInstance(app).setUserId(userId)
                NewRelicTracker.setUserId(userId)
            }
            // The beacon state follows the stored boolean flag each time this method runs.
            val isIxdadexEnabled = Prefs.getBoolean("coke_on_enable")
            BeaconManager.getInstance().setEnabled(isIxdadexEnabled)
            ExternalLinkHelper.handleExternalAction(AppCommand.ApiAuthed)
        }

        override fun showProgressDialog() {
            try {
                ProgressDialogManager.showProgressDialog()
            } catch (throwable: Throwable) {
                Logger.error(throwable, throwable.message)
            }
        }

        override fun finishScreen() {
            // Shows the generic network error through the same dialog path as showAlert.
            showAlert(appModule.provideDefaultErrorMessage(app))
        }

        // Nothing happens when no activity is found. Otherwise, one coroutine in the activity's
        // scope clears the stored auth data and then, unless the splash screen is already in
        // front, navigates to it. Because both steps share that coroutine, the clearing is issued
        // before the navigation.
        override fun onTokenExpired() {
            val activity = ActivityTracker().findActivity() ?: return
            getActivityScope(activity).launch {
                AuthUtil.clearData(activity)
                if (activity !is SplashActivity) {
                    ShareUtil.goToSplash(activity)
                }
            }
        }

        // The alert is skipped when no activity is tracked or the tracked one is no longer alive,
        // so the dialog builder never gets such an activity.
        override fun showAlert(message: String?) {
            val currentActivity = ActivityTracker().findActivity() ?: return
            if (!ActivityLiveness().isActivityAlive(currentActivity)) {
                return
            }
            // Example: showMessage(null) and showAlert("") both end up here with the default
            // unexpected-network text.
            val finalMessage =
                if (message.isNullOrEmpty()) appModule.provideDefaultErrorMessage(app) else message
            try {
                val classifier = NetworkErrorClassifier()
                // If the classifier sees the message as a connection error, the dialog shows its
                // maintenance message with links enabled. Every other message is shown exactly as
                // given.
                when (classifier.classifyMessage(finalMessage)) {
                    NetworkErrorClassifier.ErrorType.ConnectionError -> {
                        val alertDlg = AlertDialog.Builder(currentActivity)
                            .setTitle(currentActivity.getString(R.string.dialogInfoTitle))
                            .setMessage(classifier.getMaintenanceMessage())
                            .setCancelable(true)
                            .setPositiveButton(R.string.dialogOK, null)
                            .create()
                        alertDlg.show()
                        // enableLinks is called only after show, once the dialog's views have been
                        // created.
                        classifier.enableLinks(alertDlg)
                    }

                    else ->
                        AlertDialog.Builder(currentActivity)
                            .setTitle(currentActivity.getString(R.string.dialogInfoTitle))
                            .setMessage(finalMessage)
                            .setCancelable(true)
                            .setPositiveButton(R.string.dialogOK, null)
                            .create()
                            .show()
                }
            } catch (throwable: Throwable) {
                // Failures while classifying or showing the dialog are logged as warnings, and the
                // alert is dropped.
                Logger.warning(throwable, throwable.message)
            }
        }

        // Example: a TimeoutError shows the timeout text, while any other ApiError shows the
        // unexpected-network text.
        override fun showDialog(error: ApiError) {
            val strResId = when (error) {
                is ApiError.TimeoutError -> {
                    R.string.dialogNotNetworkTimeout
                }

                else -> {
                    R.string.dialogNotNetworkUnexpected
                }
            }
            // Goes through showAlert, so it gets the same liveness check and connection-error
            // handling.
            showMessage(strResId)
        }

        // The value reflects whatever activity is current when the property is read. It is null
        // when no activity is tracked or the tracked one is not a ComponentActivity.
        override val lifecycle: Lifecycle?
            get() {
                val currentActivity = ActivityTracker().findActivity()
                return (currentActivity as? ComponentActivity)?.lifecycle
            }

        override fun showMessage(@StringRes messageRes: Int?) {
            // A null resource id becomes a null message, which showAlert replaces with the default
            // text.
            showAlert(messageRes?.let { stringId -> app.getString(stringId) })
        }
    }

    /**
     * The premium expiry checker is built from the application plus two AppContainer entries cast
     * to AgreementRepository and AppPrefs. A container holding other types makes these casts
     * throw.
     */
    fun provideTrackerBuilder(application: Application): BillingService {
        val container = AppContainer.getInstance()
        return PremiumExpiryChecker(
            application = application,
            userAccountRepository = container.userAccountRepository.get() as AgreementRepository,
            systemFlags = container.systemFlags.get() as AppPrefs
        )
    }

    /**
     * activityScope is read once here, so the image repository keeps the scope that was current
     * when it was built, not the scope of later activities.
     */
    fun provideImageLoader(
        systemFlags: AppPrefs,
        coroutineDelegate: UiStateHolder
    ): ImageLoader =
        GlideImageRepository(systemFlags, coroutineDelegate.activityScope)

    /**
     * The returned object computes every property at the moment it is read and stores no scope, so
     * each access reflects the activity in front at that time.
     */
    fun provideUiStateHolder(app: Application): UiStateHolder {
        return object : UiStateHolder {
            override val mainDispatcher: CoroutineDispatcher
                get() = Dispatchers.Main

            // Each read creates a new MainScope. Nothing here cancels it.
            override val mainScope: CoroutineScope
                get() = MainScope()

            /**
             * Each read also builds a new UiDelegate through provideUiDelegate only to reach its
             * lifecycle.
             */
            override val activityScope: CoroutineScope
                // Falls back to the event scope when no ComponentActivity is in front
                get() = provideUiDelegate(app).lifecycle?.coroutineScope ?: mainScope
        }
    }

    /**
     * The module passes itself in so the delegate can call provideDefaultErrorMessage.
     */
    fun provideUiDelegate(app: Application): LoadingView {
        return UiDelegate(app, this)
    }

    fun provideAgreementRepository(): AgreementRepository =
        UserAccountRepositoryImpl()

    fun provideAnalyticsTracker(
        systemFlags: AppPrefs
    ): AnalyticsTracker =
        FirebaseAnalyticsTracker(systemFlags)

    /**
     * A null application, or one that is not App, yields an empty reference. Callers therefore get
     * a WeakReference even when no activity is tracked.
     */
    fun provideActivityRef(application: Application?): WeakReference<Activity?> {
        return (application as? App)?.getCurrentActivity() ?: WeakReference(null)
    }

    /**
     * The referent is the application itself, not an activity.
     */
    fun provideContextRef(app: Application): WeakReference<Context> =
        WeakReference(app)

    fun provideMeasureTimer(): MeasureTimer =
        NewRelicMeasureTime()

    /**
     * Timing and error reporting both go to New Relic, each through its own new object.
     */
    fun provideErrorReporter(): ErrorReporter =
        NewRelicErrorReporter()

    fun provideNutritionRepository(): NutritionRepository =
        AdviceRepositoryImpl()

    /**
     * Build type and flavor are read straight from AppConfig, so, unlike the other providers,
     * these two return the same values on every call.
     */
    fun provideBuildType(): AppConfig.BuildType = AppConfig.getReleaseBuildType

    fun provideFlavor(): AppConfig.Flavor = AppConfig.flavor

    /**
     * The dev menu preferences are built from the application context of the passed application.
     */
    fun provideDevMenuSettings(application: Application): DevMenuSettings =
        DevMenuPreferences(application.applicationContext)
}
