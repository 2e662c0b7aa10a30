package app.weight.composables

/** Backing callback function */
@Suppress("FunctionName")
internal fun Lambda7Callback(screenAction: ScreenAction) { }
