/*
 * Lets Java code launch a coroutine in a given scope with extra context, passing the block the new
 * coroutine's own scope, and cancel a whole scope.
 */
package app.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Starts and cancels coroutines for Java callers.
 */
object CoroutineLauncher {
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext, block: (CoroutineScope) -> Unit): Job =
        scope.launch(context) { block(this) }

    @JvmStatic
    fun cancel(scope: CoroutineScope) = scope.cancel()
}
