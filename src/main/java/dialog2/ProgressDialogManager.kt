/*
 * Keeps one progress dialog on screen while counted tasks are running, even across activity
 * changes. showProgressDialog shows the FragmentVisibility dialog only on the first call after an
 * idle state, and adds to taskCounter on every call. closeProgressDialog(false) releases one task,
 * while closeProgressDialog(true) resets everything through initProperty. When no activity is
 * tracked, the show is deferred to a main-scope coroutine that rechecks state after 100 ms.
 * restoreProgressDialog re-shows the dialog for tasks still counted.
 */
package dialog2

import androidx.fragment.app.FragmentActivity
import app.activity2.ActivityTracker
import app.di.AppContainer
import app.task.ProgressTaskCounter
import app.ui2.UiStateHolder
import io.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

//プログレスダイアログ管理クラス
@Suppress("unused")
object ProgressDialogManager {

    //コンテキスト候補
    private val activityContainerLazy = lazy { ActivityTracker().apply { setCacheEnabled(true) } }
    /**
     * The lazy delegate builds the tracker on first use, with caching already enabled.
     */
    private val activityContainer : ActivityTracker by activityContainerLazy

    //ダイアログ表示タイマー
    private var pendingDialogJob: Job? = null

    /**
     * Zero marks the idle state read by isInitState. showDialogFragment sets it to the current
     * time, and initProperty sets it back to 0.
     */
    private var lastShowTime = 0L
    /**
     * Replaced as a whole by initProperty, so each session gets a fresh counter carrying its own
     * callbacks.
     */
    private var taskCounter = createTaskCounter()

    //pending監視用のキャンセルJobのキャンセル
    private fun cancelPendingDialogJob() {
        if (pendingDialogJob != null) {
            Logger.debug("[progressDialog] cancelPendingDialogJob")
            pendingDialogJob?.cancel()
            // Nulling the field after cancel means later calls see no pending job, and a later
            // show can start a new one.
            pendingDialogJob = null
        }
    }

    //タスクカウンター生成
    private fun createTaskCounter() : ProgressTaskCounter {

        //プログレスダイアログの最大タイムアウト
        val MAX_SHOW_DIALOG_TIMEOUT = 60000L

        // Built with a 60000 ms timeout and a 50 ms resetInterval; the add-complete callback
        // forces a full close, so an unfinished run of tasks cannot keep the dialog up past that
        // limit.
        return ProgressTaskCounter(
            timeout = MAX_SHOW_DIALOG_TIMEOUT,
            resetInterval = 50L
        ).apply {

            //forceInitに対するコールバック
            onResetComplete = {
                Logger.debug("[progressDialog] resetCallback")
                initProperty()
            }

            //一連のタスクタイムアウト時
            onAddComplete = {
                Logger.debug("[progressDialog] timeoutFunc")
                closeProgressDialog(true)
            }
        }
    }

    //プロパティのクリア
    private fun initProperty() {

        // Order matters: dismiss any visible dialog, cancel a deferred show so it cannot reappear,
        // swap in a fresh counter, and only then return to the idle state.
        Logger.debug("[progressDialog] initProperty")

        val act = activityContainer.findActivity()
        if (act is FragmentActivity) {
            FragmentVisibility.dismiss(act.supportFragmentManager)
        }

        cancelPendingDialogJob()
        taskCounter.clear()
        taskCounter = createTaskCounter()
        lastShowTime = 0L
    }

    private val isInitState
        get() = lastShowTime == 0L

    //表示中のダイアログフラグメントの取得
    private fun findDialogFragment()  : FragmentVisibility? {
        val act = activityContainer.findActivity()
        if (act is FragmentActivity) {
            return FragmentVisibility.find(act.supportFragmentManager)
        }
        return null
    }

    //アクティビティの再取得
    private fun reFixActivity(isRestore: Boolean) {
        // Acts only when the tracker has no activity. A non-restore call first resets all state,
        // then caching is re-enabled and the lookup is retried.
        if (activityContainer.findActivity() == null) {

            Logger.debug("[progressDialog] reFixActivity: actContainer.activity == null")

            if (!isRestore) {
                initProperty()
            }

            activityContainer.setCacheEnabled(true)
            val act = activityContainer.findActivity()
            if (act != null) {
                Logger.debug("[progressDialog] reFixActivity (${act.javaClass.simpleName})")
            }
        }
    }

    //ダイアログフラグメント表示
    private fun showDialogFragment(){

        Logger.debug("[progressDialog] showDialogFragment()")

        // Cancelling first keeps at most one deferred show alive.
        cancelPendingDialogJob()

        val act = activityContainer.findActivity()
        if (act != null) {
            // If this cast or show throws, the catch in showProgressDialog resets the state; the
            // call from restoreProgressDialog has no such catch.
            FragmentVisibility.show((act as FragmentActivity).supportFragmentManager)
            Logger.debug("[progressDialog] showDialogFragment: show(${act.javaClass.simpleName})")

        } else {
            Logger.debug("[progressDialog]  * showDialogFragment: wait for Activity.")

            pendingDialogJob = (AppContainer().coroutineDelegate.get() as UiStateHolder).mainScope.launch {

                //遅延開始
                val WAIT_AFTER_DONE_TASKS = 100L
                delay(WAIT_AFTER_DONE_TASKS)

                // If every task was released during the 100 ms wait, nothing is shown.
                if(taskCounter.count == 0) {
                    Logger.debug("[progressDialog]  * showDialogFragment: skip -> taskCounter.count == 0")
                    return@launch
                }

                if (findDialogFragment() != null) {
                    Logger.debug("[progressDialog]  * showDialogFragment: skip -> dialogFrag != null")
                    return@launch
                }

                // The coroutine checks whether it is still active after the other checks, so a job
                // cancelled while it ran does not show the dialog.
                if (!isActive) {
                    Logger.debug("[progressDialog]  * showDialogFragment: skip -> !CoroutineScope.isActive")
                    return@launch
                }

                val nowAct = activityContainer.findActivity()
                if (nowAct != null) {
                    FragmentVisibility.show((nowAct as FragmentActivity).supportFragmentManager)
                    Logger.debug("[progressDialog] showDialogFragment: show(pending, ${nowAct.javaClass.simpleName})")

                } else {
                    Logger.debug("[progressDialog]  * showDialogFragment: skip -> Activity is not exist.")
                }
                // The job reference is cleared only when this point is reached; early returns
                // leave it set until the next cancelPendingDialogJob.
                pendingDialogJob = null
            }
        }
        // Set even when the show is deferred, so the session counts as started and later
        // showProgressDialog calls only add to the counter.
        lastShowTime = System.currentTimeMillis()
    }

    //ダイアログを閉じる命令
    fun closeProgressDialog(force: Boolean) {

        val isRestored = false
        // Passing false means that a missing activity resets all state before the close logic
        // runs.
        reFixActivity( isRestored)

        // With no session started there is nothing to close, so the counter is not touched.
        if (isInitState) {
            Logger.debug("[progressDialog]  * closeProgressDialog: isInitState == true")
            return
        }

        // forceInit
        if (force) {
            Logger.debug("[progressDialog] closeProgressDialog: taskCounter.forceInit()")
            // initProperty clears the counter again and then replaces it, so nothing from the old
            // counter carries over.
            taskCounter.clear()

            initProperty()

        } else {
            Logger.debug("[progressDialog] closeProgressDialog: taskCounter.remove()")
            taskCounter.release()
        }
    }

    //ダイアログを復元する命令
    fun restoreProgressDialog() {

        if (isInitState) {
            Logger.debug("[progressDialog]  * restoreProgressDialog: skip -> isInitState")
            return
        }

        // A session with no tasks left has nothing to restore.
        if (taskCounter.count == 0) {
            Logger.debug("[progressDialog]  * restoreProgressDialog: skip -> taskCounter.count == 0")
            return
        }

        if (findDialogFragment() != null) {
            Logger.debug("[progressDialog]  * restoreProgressDialog: skip -> dialogFrag != null")
            return
        }

        //ほぼ同時に復帰してくる状況は禁止
        if (System.currentTimeMillis() - lastShowTime < 100L) {
            Logger.debug("[progressDialog]  * restoreProgressDialog: skip -> Now INTERVAL_PENDING...")
            return
        }

        Logger.debug("[progressDialog] restoreProgressDialog()")
        // Passing true keeps the counter and the session when no activity is tracked, so the
        // running tasks are re-shown rather than dropped.
        reFixActivity(true)
        showDialogFragment()
    }

    //ダイアログを表示する命令
    fun showProgressDialog() {
        Logger.debug("[progressDialog] showProgressDialog()")

        val isRestored = false
        reFixActivity(isRestored)

        try {
            // Only the first call of a session shows the dialog; three calls give one show and
            // three add() calls.
            if (isInitState) {
                showDialogFragment()
            }
            Logger.debug("[progressDialog] taskCounter.add()")
            taskCounter.add()

        } catch (t: Throwable) {
            Logger.error(t, t.message)
            // Any failure drops back to the idle state, so the next showProgressDialog starts a
            // fresh session.
            initProperty()
        }
    }
}
