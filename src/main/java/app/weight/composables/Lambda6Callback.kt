package app.weight.composables

/** Backing callback function */
@Suppress("FunctionName")
internal fun Lambda6Callback(screenAction: ScreenAction) { }
