/*
 * Starts the New Relic agent with a fixed feature profile and sets the user identity for its
 * reports. start2 always passes the default mode to a private helper that returns early when the
 * agent is already running, so repeated calls are harmless. setUserId sets the agent's user ID in
 * every flavour and also adds a member-ID attribute on staging builds.
 */
package app.analytics

import android.app.Application
import app.config.AppConfig
import com.newrelic.agent.android.FeatureFlag
import com.newrelic.agent.android.NewRelic

object NewRelicTracker {
    private enum class NewRelicMode {
        FULL_ACCESS, // 機能設定を変更せずに開始
        NETWORK_ERROR_ONLY, // ネットワークに関するエラーのみ送信
        TELTARIA_DEFAULT, // 標準の設定
    }

    /**
     * Returns without doing anything when the agent has already started; otherwise the mode
     * decides whether feature flags are changed before start.
     */
    private fun startNewRelic(
        token: String,
        application: Application,
        mode: NewRelicMode
    ) = if (NewRelic.isStarted()) {
        // New Relic多重初期化を防止
    } else {
        when (mode) {
            // Both restricted modes share one profile. Analytics events, network error requests,
            // response body capture and crash reporting are turned on. Default interactions,
            // ordinary network request tracing, app start metrics, native reporting, distributed
            // tracing and interaction tracing are turned off. The flags are set before start() is
            // called.
            NewRelicMode.NETWORK_ERROR_ONLY, NewRelicMode.TELTARIA_DEFAULT -> {
                com.newrelic.agent.android.NewRelic.enableFeature(FeatureFlag.AnalyticsEvents)
                com.newrelic.agent.android.NewRelic.enableFeature(FeatureFlag.NetworkErrorRequests)
                com.newrelic.agent.android.NewRelic.enableFeature(FeatureFlag.HttpResponseBodyCapture)
                com.newrelic.agent.android.NewRelic.enableFeature(FeatureFlag.CrashReporting)
                com.newrelic.agent.android.NewRelic.disableFeature(FeatureFlag.DefaultInteractions)
                com.newrelic.agent.android.NewRelic.disableFeature(FeatureFlag.NetworkRequests)
                com.newrelic.agent.android.NewRelic.disableFeature(FeatureFlag.AppStartMetrics)
                com.newrelic.agent.android.NewRelic.disableFeature(FeatureFlag.NativeReporting)
                com.newrelic.agent.android.NewRelic.disableFeature(FeatureFlag.DistributedTracing)
                com.newrelic.agent.android.NewRelic.disableFeature(FeatureFlag.InteractionTracing)

                NewRelic
                    .withApplicationToken(token)
                    .withLogLevel(1) // エラーのみ
                    .start(application)
            }
            // Leaves every feature flag at the agent defaults and uses a more verbose log level
            // than the restricted modes.
            NewRelicMode.FULL_ACCESS -> {
                NewRelic
                    .withApplicationToken(token)
                    .withLogLevel(3) // INFO
                    .start(application)
            }
        }
    }

    /**
     * Always uses TELTARIA_DEFAULT. Repeated calls are ignored once the agent has started.
     */
    fun start2(
        token: String,
        application: Application
    ) = startNewRelic(token, application, NewRelicMode.TELTARIA_DEFAULT)

    /**
     * New Relicのユーザーを識別するためのユーザーID
     * staging環境であれば内部メンバーIDを設定
     */
    fun setUserId(id: String) {
        // NOTE: NewRelic.setAttribute は staging だけで良いが NewRelic.setUserId は全環境で設定する
        if (AppConfig.flavor.isStaging) {
            NewRelic.setAttribute("customer_member_id", id)
        }
        NewRelic.setUserId(id)
    }
}
