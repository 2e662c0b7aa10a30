package app.ui2

import an.i0_2
import an.k0_2

/**
 * Implementers expose state, event and loading streams together so screens can collect all three.
 */
interface UiStateHolder {
    val stateFlow: i0_2<*>
    val eventFlow: k0_2
    val loadingFlow: k0_2
}
