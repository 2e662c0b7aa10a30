package app.weight.composables

/** Backing callback function */
@Suppress("FunctionName")
internal fun Lambda9Callback(screenAction: ScreenAction) { }
