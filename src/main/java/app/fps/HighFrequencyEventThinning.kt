/*
 * Thins out bursts of events in two ways that share one interval. tryClick admits a call only once
 * the interval has passed since the last admitted call. queueNextEvent delays a callback by one
 * interval and then runs whichever callback was queued last, inside the given coroutine scope.
 * cancelQueuedEvent clears the pending callback and job, so the next queue call starts a fresh
 * timer.
 */
package app.fps

import app.interval.ThrottleInterval
import app.di.AppContainer
import io.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 高頻度操作の間引き処理。
 */
class HighFrequencyEventThinning(
    val intervalFps: ThrottleInterval,
    private val queueCoroutineScope: CoroutineScope = AppContainer.getInstance().coroutineDelegate.get().activityScope,
) {
    /**
     * Starts at 0, so the first check measures against the epoch and passes; only tryClick updates
     * it.
     */
    private var lastClickTimeMillis: Long = 0L
    private var eventCallback: (() -> Unit)? = null
    private var queuedJob: Job? = null

    constructor(intervalTimeMillis: Long) : this(
        ThrottleInterval.of(intervalTimeMillis),
        AppContainer.getInstance().coroutineDelegate.get().activityScope,
    )

    // region function

    /** 前回の イベントから一定の間隔を空けている場合のみ true */
    fun isIntervalElapsed(): Boolean {
        val elapsedTimeMillis: Long = System.currentTimeMillis() - lastClickTimeMillis
        val isIntervalElapsed = elapsedTimeMillis >= intervalFps.intervalMillis
        Logger.d("globalButtonClick : $isIntervalElapsed : $elapsedTimeMillis ms")
        return isIntervalElapsed
    }

    /** 呼び出し元は 間隔を空けている場合のみ処理を実行する */
    fun tryClick(): Boolean {
        when (isIntervalElapsed()) {
            true -> {
                // IntervalFpsを経過した場合は、イベント呼び出しを行う
                lastClickTimeMillis = System.currentTimeMillis()
                return true
            }

            else -> return false
        }
    }

    /** IntervalFps 後に イベントをキューイングする */
    fun queueNextEvent(eventCallback: () -> Unit) {
        this.eventCallback = eventCallback
        // An existing job is kept, so later calls only swap the callback: with a 100 ms interval,
        // calls at 0 and 30 ms run the second callback once, at 100 ms.
        queuedJob = queuedJob ?: queueCoroutineScope.launch {
            delay(intervalFps.intervalMillis)
            when (isActive) {
                true -> {
                    this@HighFrequencyEventThinning.eventCallback?.invoke()
                    // Clears state so the next queueNextEvent launches a new job.
                    cancelQueuedEvent()
                }

                else -> { /* Do Nothing */
                }
            }
        }
    }

    /** キューイング済みイベントを破棄する。 */
    fun cancelQueuedEvent() {
        eventCallback = null
        queuedJob?.cancel()
        queuedJob = null
    }
    // endregion
}
