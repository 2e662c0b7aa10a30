/*
 * Counts in-progress tasks and fires callbacks once they settle. Each add restarts a timeout that
 * force-resets the counter and then calls onAddComplete. A release lowers the count and resets
 * only when it reaches zero. A reset clears the count and both jobs, waits resetInterval, and
 * calls onResetComplete only if the count is still zero. Both jobs are launched in the activity
 * scope on the main dispatcher taken from AppContainer, so they stop when that scope is cancelled.
 */
package app.task

import app.di.AppContainer
import app.ui2.UiStateHolder
import io.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * ProgressTaskCounter は進行タスクの数を数えるクラス。
 * */
class ProgressTaskCounter(
    val timeout: Long,
    val resetInterval: Long
) : CoroutineScope {

    companion object {}

    /**
     * タイムアウト時のコールバック
     * */
    var onAddComplete: () -> Unit = {}

    private var addJob: Job? = null
    private var resetJob: Job? = null
    @get:JvmName("countValue")
    var count: Int = 0
        private set

    private val scope: CoroutineScope =
        AppContainer.getInstance().coroutineDelegate.get().activityScope
    private val dispatcher: CoroutineDispatcher =
        AppContainer.getInstance().coroutineDelegate.get().mainDispatcher
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * 進行タスクの数をインクリメントする。
     * */
    fun add() {
        synchronized(this) {
            count++
        }
        // Cancelling both jobs makes every add restart the timeout and drops any pending
        // onResetComplete.
        addJob?.cancel()
        resetJob?.cancel()
        addJob = launch(dispatcher) {
            delay(timeout)
            // reset zeroes the count and starts a new reset wait before onAddComplete runs.
            reset()
            onAddComplete()
        }
    }

    /**
     * 現在の進行タスクの数を取得する。
     * */
    fun getCount() = count

    /**
     * 進行タスクの数をデクリメントする。
     * 0未満にならないように補正する。
     * */
    fun release() {
        synchronized(this) {
            // Clamps underflow. For example, a release with no matching add gives -1, which is
            // logged and set back to 0.
            count--
            if (count < 0) {
                Logger.warn("[warn] count < 0")
                count = 0
            }
        }

        // A release that leaves tasks pending only cancels the reset wait. At zero, reset starts a
        // fresh one.
        resetJob?.cancel()
        if (count == 0) {
            reset()
        }
    }

    /**
     * カウンタをクリアし、一定時間後にカウンタが0ならコールバックを呼ぶ。
     * */
    fun reset() {
        clear()
        resetJob = launch(dispatcher) {
            delay(resetInterval)
            // The count is checked again after the delay, so a count that became non-zero during
            // the wait suppresses the callback.
            if (getCount() == 0) {
                onResetComplete()
            }
        }
    }

    /**
     * カウンタ、記録したジョブをクリアする。
     * */
    fun clear() {
        addJob?.cancel()
        resetJob?.cancel()
        synchronized(this) {
            count = 0
        }
    }

    /**
     * カウンタをリセットしたあとのコールバック。
     * */
    var onResetComplete: () -> Unit = {}
}
