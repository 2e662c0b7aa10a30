/*
 * A scheduled executor that routes task failures to a logger and an error-reporting callback; the
 * public constructor sizes the pool to the processor count and makes both of these no-ops.
 */
package threading

import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.ScheduledThreadPoolExecutor

class LoggingThreadPool private constructor(
  threadCount: Int,
  private val reportError: (t: Throwable?) -> Unit,
  private val logger: (String) -> Unit
) : ScheduledThreadPoolExecutor(threadCount, LoggingThreadFactory()) {
  constructor() : this(CpuInfo.cpuCount, NoOpErrorReporter, NoOpLogger)

  /**
   * Tasks given to submit or schedule are wrapped in Futures that capture their own exceptions, so
   * throwable is null for them and the failure is recovered by calling get on the finished future.
   */
  protected override fun afterExecute(runnable: Runnable?, throwable: Throwable?) {
    super.afterExecute(runnable, throwable)

    when {
      throwable != null -> {
        logger(formatError(throwable.toString()))
        reportError(throwable)
      }
      runnable is Future<*> -> {
        val future: Future<*> = runnable as Future<*>

        // The isDone check keeps get from blocking, so periodic tasks that are still pending are
        // ignored here.
        if (future.isDone) {
          try {
            future.get()
          } catch (e: CancellationException) {
            logger(formatError(e.toString()))
            reportError(e)
          } catch (e: ExecutionException) {
            logger(formatError(e.toString()))
            // The task's own exception is passed on, not the ExecutionException wrapper.
            reportError(e.cause)
          } catch (e: InterruptedException) {
            logger(formatError(e.toString()))
            // Restores the interrupt status that catching the exception cleared.
            Thread.currentThread().interrupt()
          }
        }
      }
    }
  }

  private fun formatError(errorString: String): String {
    return LoggingThreadPool::class.java.name + " RuntimeException caught: " + errorString
  }

  private object NoOpLogger : (String) -> Unit {
    override fun invoke(message: String) {
    }
  }

  private object NoOpErrorReporter : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
    }
  }
}
