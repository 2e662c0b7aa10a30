package app.ui2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * The main-thread dispatcher and the coroutine scopes that app code starts its work in.
 */
interface UiStateHolder {
    val mainDispatcher: CoroutineDispatcher
    val mainScope: CoroutineScope
    val activityScope: CoroutineScope
}
