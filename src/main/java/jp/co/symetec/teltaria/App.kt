/*
 * Sets up process-wide state when the app starts: it records itself as the static instance, builds
 * the dependency component, applies system flags, then starts logging, credential migration,
 * analytics, attribution, push, ads, beacon scanning and a remote config fetch, in that order. An
 * inner lifecycle callback keeps a weak reference to the latest activity and forwards resume and
 * pause to Adjust. The companion lets code without a Context reach the app and its context, which
 * works only after onCreate has assigned instance.
 */
package jp.co.symetec.teltaria

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import io.repro.android.Repro
import java.lang.ref.WeakReference
import app.di.AppContainer
import app.di2.DaggerAppComponent
import app.teltaria.util.SystemFlagsInitializer
import app.analytics.CrashlyticsTree
import app.preferences.EncryptedUserAuthInfo
import app.preferences.LegacyPrefsWrapper
import app.config.AppConfig
import app.injector.InjectorHolder
import beacon2.BeaconManager
import remoteconfig.RemoteConfigAccessor
import io.Logger
import jp.co.symetec.teltaria.debug.DebugEventLogger
import jp.co.symetec.teltaria.debug.ShakeSensorCallbacks

class App : Application() {
    /**
     * Weak so a finished activity can still be collected; callers must handle get() returning
     * null, as it does before any activity has come up.
     */
    private var currentActivity: WeakReference<Activity?> = WeakReference(null)
    fun getCurrentActivity(): WeakReference<Activity?> {
        return currentActivity
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first so App.context works for everything called later in onCreate.
        instance = this

        // Builds the injector component once; a failure is logged and startup goes on.
        init(this)
        val appContainer =
            AppContainer.getInstance()
        SystemFlagsInitializer.initSystemFlags(appContainer.systemFlags.get())

        if (DebugEventLogger.shouldShowDebugToast) {
            registerActivityLifecycleCallbacks(ShakeSensorCallbacks())
        }

        // CrashlyticsTree needs Firebase. On a device Firebase's init provider has set it up before
        // onCreate; a host that starts no providers first (Robolectric) gets it here, earlier than
        // the call below, which then keeps the existing app.
        FirebaseApp.initializeApp(this)
        Logger.plant(CrashlyticsTree())

        // A migration failure is logged here and does not stop the rest of onCreate.
        try {
            EncryptedUserAuthInfo.create2(this)
                .migrateAndClear(LegacyPrefsWrapper())
        } catch (e: Exception) {
            Logger.logError(e, e.message)
        }


        // FacebookSDK. Its init provider does the same on a device; a no-op once initialised.
        FacebookSdk.sdkInitialize(this)
        AppEventsLogger.activateApp(this, getString(R.string.facebook_app_id))

        // Firebase
        FirebaseApp.initializeApp(this)

        // flush event logs
        appContainer.userEventLog.get().flush()

        // Repro
        Repro.disableInAppMessagesOnForegroundTransition()
        // Only the staging flavor gets the staging token; every other flavor uses the production
        // token.
        when (AppConfig.flavor) {
            AppConfig.Flavor.staging -> Repro.setup(this, "YOUR_REPRO_STAGING_TOKEN")
            else -> Repro.setup(this, "YOUR_REPRO_PRODUCTION_TOKEN")
        }
        Repro.enablePushNotification()

        // Adjust
        val adjustConfig = AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION)
        Adjust.onCreate(adjustConfig)
        // These callbacks also keep currentActivity up to date, so they see only activities that
        // appear after this point.
        registerActivityLifecycleCallbacks(LifecycleCallbacks())

        // Admob
        initAds()

        BeaconManager.getInstance().configure(this)

        // global config
        RemoteConfigAccessor.getInstance().fetchConfig()
    }

    private fun initAds() {
        MobileAds.initialize(this) { initializationStatus ->
        }
    }

    /* Lifecycle events for Adjust */
    private inner class LifecycleCallbacks : ActivityLifecycleCallbacks {
        /**
         * Created, started and resumed all overwrite the reference, so it names the latest
         * activity to reach any of them; paused, stopped and destroyed leave it as is, so it can
         * still point to an activity in the background.
         */
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            currentActivity = WeakReference(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            currentActivity = WeakReference(activity)
        }

        override fun onActivityResumed(activity: Activity) {
            currentActivity = WeakReference(activity)
            Adjust.onResume()
            Logger.logInfo("start activity : " + activity.javaClass.simpleName)
        }

        /**
         * Pairs with Adjust.onResume above, so each resumed activity is reported as leaving when
         * paused.
         */
        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }

        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(
            activity: Activity,
            bundle: Bundle
        ) {
        }

        override fun onActivityDestroyed(activity: Activity) {}
    }


    companion object {
        /**
         * Holds the Application, which lives as long as the process, so the lint warning for a
         * static Context is suppressed.
         */
        @SuppressLint("StaticFieldLeak")
        var instance: App? = null
            private set

        /**
         * Throws NullPointerException if read before onCreate has set instance.
         */
        @JvmStatic
        val context: Context
            get() = instance!!.applicationContext

        @JvmStatic
        fun init(app: Application) {
            // Any other Application class is logged and skipped, so no component gets built for
            // it.
            if (app !is App) {
                val t = Throwable("Application is " + app.javaClass.name)
                Logger.logError(t, t.message)
                return
            }

            try {
                // Builds only when none is set yet, so repeat calls keep the first component.
                if (InjectorHolder.getAppComponent() == null) {
                    InjectorHolder.setAppComponent(
                        DaggerAppComponent.builder().application(app).build()
                    )
                }
            } catch (e: Exception) {
                Logger.logError(e, e.message)
            }
        }
    }
}
