package app.weight.composables

/** Backing callback function */
@Suppress("FunctionName")
internal fun Lambda5Callback(screenAction: ScreenAction) { }
