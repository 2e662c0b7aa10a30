package app.ui2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * Implementers expose state, event and loading streams together so screens can collect all three.
 */
interface UiStateHolder {
    val mainDispatcher: CoroutineDispatcher
    val mainScope: CoroutineScope
    val loadingFlow: CoroutineScope
}
