package app.weight.composables

/** Backing callback function */
@Suppress("FunctionName")
internal fun ConnectedEmptyBlockBodyCallback(screenAction: ScreenAction) { }
