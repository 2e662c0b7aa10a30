package app.weight.composables

/** Backing callback function */
@Suppress("FunctionName")
internal fun Lambda8Callback(screenAction: ScreenAction) { }
