/*
 * Drives Firebase Remote Config fetching with a timeout and delivers one completion result to a
 * single pending callback. fetchConfig registers defaults, starts fetchAndActivate and a real-time
 * update listener, and launches a timeout coroutine. The result arrives through the Firebase
 * completion, the timeout, a setup exception or the already-fetched shortcut. Each of these ends
 * in onFetchComplete, which logs analytics, checks the user token, runs and clears the callback,
 * and cancels the timeout job. Whether the timeout job is alive acts as the in-progress flag for
 * fetchConfig and setCompleteCallback. getValueAwait combines these steps into one suspending
 * lookup.
 */
package remoteconfig

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.os.Bundle
import app.adsettings.AdSettings
import app.data.SessionTokenStore
import app.di.AppContainer
import app.remoteconfig.RemoteConfigItem
import app.ui2.UiStateHolder
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import io.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Firebase Remote Config の取得と値の参照を行う.
 */
class RemoteConfigAccessor private constructor(
    private val settings: SessionTokenStore,
    private val analytics: AnalyticsTracker,
    private val coroutineDelegate: UiStateHolder,
) {

    /**
     * This is assigned on each fetch attempt, so getString returns null before the first attempt.
     */
    private var remoteConfig: FirebaseRemoteConfig? = null

    /**
     * Only one callback is held at a time. onFetchComplete clears it after invoking it.
     */
    private var pendingCallback: ((Boolean) -> Unit)? = null

    /**
     * The registration is kept so the next fetch can remove the old listener before adding a new
     * one.
     */
    private var updateRegistration: ConfigUpdateListenerRegistration? = null

    /** 取得のタイムアウト用ジョブ */
    private var fetchJob: Job? = null

    /**
     * This is set when a fetch succeeds without a user token, and clearPending retries the check.
     */
    private var needsRefetch = false

    /**
     * The flag is true from the timeout launch until the timeout fires or onFetchComplete cancels
     * the job.
     */
    private val isFetchActive: Boolean
        get() = (fetchJob?.isActive) == true

    /**
     * Logs the variant event and returns true only for a non-empty token. A null or empty token
     * returns false without logging.
     */
    private fun ensureDefaults(): Boolean {
        val getter = settings.userToken
        return if (getter.isNullOrEmpty()) {
            false
        } else {
            analytics.track(AnalyticsEvent.AbFetchedVariantEvent())
            true
        }
    }

    /**
     * A late Firebase result after a timeout runs this again. By then the callback has been
     * cleared unless a new one was set. The job is cancelled last, so isFetchActive still reads
     * true while the callback runs.
     */
    private fun onFetchComplete(success: Boolean) {
        if (success) {
            analytics.track(AnalyticsEvent.AbConfigEvent())
            if (!ensureDefaults()) {
                needsRefetch = true
            }
        }
        val callback = pendingCallback
        callback?.invoke(success)
        pendingCallback = null
        fetchJob?.cancel()
    }

    fun fetch() {
        fetchConfig(DELAY_FETCH_TIME)
    }

    /**
     * リモートコンフィグを取得する.
     * @param delay 取得がタイムアウトするまでの時間 (ms)
     */
    fun fetchConfig(delay: Long = DELAY_FETCH_TIME) {
        // When the health-check config is already fetched, this reports success at once, with no
        // network call and no timeout job.
        if (RemoteConfigItem.HealthCheckConfig.isFetched) {
            onFetchComplete(true)
            return
        }
        // Calls made while a fetch is in flight return here. Their result comes through the
        // pending callback.
        if (isFetchActive) return
        analytics.logEvent2("remote_config_fetch", Bundle())
        // If nothing completes within delay ms (2000 by default), failure is reported.
        fetchJob = coroutineDelegate.mainScope.launch {
            delay(delay)
            onFetchComplete(false)
        }
        try {
            val frc = FirebaseRemoteConfig.getInstance().also { this.remoteConfig = it }
            // Settings and defaults are applied asynchronously, and nothing waits for them before
            // fetchAndActivate starts.
            frc.setConfigSettingsAsync(
                FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(1) // ここが最短間隔を決める
                    .build())
            // These are local defaults for keys with no fetched value. The map is also passed to
            // RemoteConfigItem.copyValuesInto before setDefaultsAsync.
            val map = hashMapOf<String, Any>(
                "android_premium_billing" to "price_off",
                "android_meal_search" to "meal_search_a",
                "android_ad_header_type" to "OFF",
                "android_ad_footer_type" to AdSettings.AdProvider.AdMobWithLorlevikAcount.value,
            )
            RemoteConfigItem.copyValuesInto(map)
            frc.setDefaultsAsync(map)
            frc.fetchAndActivate()
                .addOnCompleteListener { task: Task<Boolean> -> onFetchFinished(frc, this, task) }
            // Removing the old registration keeps repeated fetches from stacking listeners.
            updateRegistration?.remove()
            updateRegistration = frc.addOnConfigUpdateListener(object: ConfigUpdateListener {
                override fun onUpdate(configUpdate: ConfigUpdate) {
                    // The completion listener runs whether activate succeeds or fails. It passes
                    // only the changed keys with their current strings to RemoteConfigItem.
                    frc.activate()
                        .addOnCompleteListener { _ ->
                            val new = mutableMapOf<String, String>()
                            configUpdate.updatedKeys.forEach { k ->
                                new[k] = frc.getString(k)
                            }
                            RemoteConfigItem.updateValues(new)
                        }
                }
                // Real-time errors are only logged and do not touch the pending callback.
                override fun onError(error: FirebaseRemoteConfigException) {
                    Logger.logError(error.toString())
                }
            })
        } catch (e: Exception) {
            // The timeout job has already been launched here, and onFetchComplete cancels it.
            Logger.logException(e, e.message)
            onFetchComplete(false)
        }
    }

    /**
     * If a fetch is active, the earlier callback is captured and run first, so its waiter still
     * gets the result. Otherwise that callback is replaced without being run. The shortcut path
     * can resume synchronously, and the result is null if remoteConfig was never set.
     */
    suspend fun getValueAwait(key: String): String? {
        return suspendCoroutine { cont ->
            val previous = if (isFetchActive) pendingCallback else null
            setCompleteCallback({ success ->
                previous?.invoke(success)
                cont.resume(getString(key))
            }, true)
            fetchConfig()
        }
    }

    fun getString(key: String): String? = remoteConfig?.getString(key)

    fun clearPending() {
        if (needsRefetch) {
            if (ensureDefaults()) {
                needsRefetch = false
            }
        }
    }

    /**
     * When no fetch is active, the callback is always stored and waits for the next completion. A
     * replaced callback is dropped without being invoked.
     */
    fun setCompleteCallback(completeCallback: (Boolean) -> Unit, isApplyOnce: Boolean) {
        if (isFetchActive) {
            // 取得中は isApplyOnce が true のときだけ置き換える
            if (isApplyOnce) {
                pendingCallback = completeCallback
            }
        } else {
            pendingCallback = completeCallback
        }
    }

    companion object {

        /**
         * Default timeout, in milliseconds, before a fetch is reported as failed.
         */
        private const val DELAY_FETCH_TIME = 2000L

        /**
         * The volatile field lets later calls skip the lock once the instance is set.
         */
        @Volatile
        private var instance: RemoteConfigAccessor? = null

        fun getInstance(): RemoteConfigAccessor {
            instance?.let { return it }
            synchronized(this) {
                // The second check stops two racing first calls from each building an instance.
                if (instance == null) {
                    val container = AppContainer.getInstance()
                    instance = RemoteConfigAccessor(container.sessionToken.get(), container.userEventLog.get(), container.coroutineDelegate.get())
                }
                return instance!!
            }
        }

        /**
         * Fetched values are copied into RemoteConfigItem only on success. Both outcomes are then
         * reported to the accessor.
         */
        private fun onFetchFinished(
            frc: FirebaseRemoteConfig,
            accessor: RemoteConfigAccessor,
            task: Task<Boolean>
        ) {
            if (task.isSuccessful) {
                RemoteConfigItem.updateValuesWith { key ->
                    frc.getString(key)
                }
            }
            accessor.onFetchComplete(task.isSuccessful)
        }
    }

}
