/*
 * Forwards only error-level log entries to Crashlytics. Exceptions are recorded unless
 * TransientErrorMatcher flags them, and message-only errors are added as log lines. Collection is
 * enabled at construction only for release builds, and each forwarded error first sets the current
 * session's user ID.
 */
package app.analytics

import android.util.Log
import app.api2.TransientErrorMatcher
import app.di.AppContainer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.Logger

class CrashlyticsTree : Logger.Tree() {
    init {
        FirebaseCrashlytics.getInstance().apply {
            // Crashlyticsへデータ送信するかどうか
            setCrashlyticsCollectionEnabled(AppContainer.getInstance().appBuildType.get().isRelease)
        }
    }

    override fun log(
        priority: Int,
        tag: String?,
        message: String?,
        t: Throwable?
    ) {
        if (priority != Log.ERROR) return
        val crashlytics = FirebaseCrashlytics.getInstance().apply {
            // A missing user ID is sent as an empty string rather than left unset.
            setUserId(AppContainer().sessionToken.get().userId ?: "")
        }
        when {
            t != null -> {
                // 一時的なエラーはCrashlyticsへ送信しない
                when {
                    TransientErrorMatcher.isTransient(t) -> {
                        Log.i("FirebaseCrashlyticsTree", "ignore : ${t.javaClass.simpleName}")
                    }
                    else -> {
                        crashlytics.recordException(t)
                    }
                }
            }
            else -> {
                // With no throwable, only the message goes to the Crashlytics log buffer; it is
                // not reported as a non-fatal on its own.
                crashlytics.log(message ?: "")
            }
        }
    }
}
