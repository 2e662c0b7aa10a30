/*
 * Runs as a WorkManager Worker: each doWork call asks BbManager for its instance and runs its
 * infrequent task. It returns success, or, if that call throws, failure carrying a generic error
 * message under the FAILURE_REASON key.
 */
package jp.valnerio.worker.api.periodic

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.coordination.BbManager
import app.db.SQLiteManager
import app.http.DebugLog
import jp.valnerio.worker.api.log.SendLogOutputKeys
import sdk.config.SdkConfig

/**
 * 定期処理を行うWorker
 */
class PeriodicWorker(
    private val context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    init {
        SQLiteManager.init(context)
    }

    override fun doWork(): Result {

        DebugLog.debug(TAG, "定期処理実行")

        try {
            // When getInstance returns null, nothing runs and the work still reports success.
            BbManager.getInstance(context)?.runInfrequentTask()
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.failure(
                workDataOf(SendLogOutputKeys.FAILURE_REASON.key to SdkConfig.unknownErrorMessage)
            )
        }

        return Result.success()
    }

    companion object {
        const val NAME = "jp.valnerio.lib.PeriodicWorker"
        private const val TAG = "PeriodicWorker"
    }

}
