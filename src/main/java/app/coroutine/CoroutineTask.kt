/*
 * Runs an onStart callback, a boolean condition and an onFinish callback as one coroutine in a
 * scope taken from the app container. In awaiting mode, waitForAsyncResult polls the condition on
 * the chosen dispatcher until it holds, the time runs out or the job is cancelled, and onFinish
 * runs after that. Otherwise onFinish runs first and the condition is called once in a child
 * coroutine. Builder fields are read when launch runs, not when build is called.
 */
package app.coroutine

import androidx.annotation.VisibleForTesting
import app.config.AppConfig
import app.di.AppContainer
import io.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class CoroutineTask private constructor(
    private val builder: Builder
) {
    fun launch() {
        builder.scope.launch {
            builder.onStart()
            // The Boolean from waitForAsyncResult is dropped, so onFinish runs after success,
            // timeout or a caught error alike.
            if (builder.awaitResult) {
                waitForAsyncResult(
                    timeoutMillis = builder.timeoutMillis,
                    context = builder.context,
                    condition = { builder.condition() || !isActive },
                    block = {}
                )
                builder.onFinish()
            } else {
                builder.onFinish()
                launch(context = builder.context) { builder.condition() }
            }
        }
    }

    @VisibleForTesting
    suspend fun <T> waitForAsyncResult(
        timeoutMillis: Long,
        context: CoroutineDispatcher,
        condition: () -> Boolean,
        block: suspend CoroutineScope.() -> T
    ): Boolean {
        return try {
            // A timeout yields null and therefore false
            withTimeoutOrNull(timeoutMillis) {
                // The thrown Throwable is caught below, logged and turned into false.
                if (context == Dispatchers.Main) {
                    throw Throwable("Mainスレッドがデッドロックする可能性があるので処理を強制終了します")
                }
                var result = false
                async(context = context) {
                    launch { block() }
                    val config = instance
                    var waitTime = 0L
                    // Poll the condition until it holds, the scope is cancelled or the time is used up
                    while (!condition().also { result = it }
                        && isActive
                        && waitTime < timeoutMillis
                    ) {
                        delay(config.pollingIntervalMillis())
                        // The counter adds the configured interval, not measured time. With 3000
                        // ms and a 500 ms interval, the loop stops after six delays at most, and
                        // withTimeoutOrNull also caps the whole wait.
                        waitTime += config.pollingIntervalMillis()
                    }
                }.await()
                result
            } ?: false
        } catch (e: Throwable) {
            Logger.error(e, message = e.message)
            false
        }
    }

    class Builder {
        /**
         * Set in init to the container's activityScope; callers may replace it before build.
         */
        lateinit var scope: CoroutineScope
        var context: CoroutineDispatcher = Dispatchers.IO
        var awaitResult = true
        var timeoutMillis: Long = 3000
        var onStart: () -> Unit = {}
        var condition: () -> Boolean = { true }
        var onFinish: () -> Unit = {}

        init {
            applyConfig(AppContainer())
        }

        private fun applyConfig(cachedConfig: AppContainer) {
            scope = cachedConfig.coroutineDelegate.get().activityScope
        }

        fun build(): CoroutineTask {
            return CoroutineTask(this)
        }
    }

    companion object {
        val instance: AppConfig by lazy { AppConfig }
    }
}
