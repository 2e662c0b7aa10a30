/*
 * Both factory functions return a new LifecycleBackCallback, so activity and fragment handlers
 * share one implementation.
 */
package app.overlay

fun createActivityHandler(): BackPressHandler {
    return LifecycleBackCallback()
}

fun createFragmentHandler(): BackPressHandler {
    return LifecycleBackCallback()
}
