package app.weight.composables

/** Actions passed to the weight screen's callback. */
enum class ScreenAction {
    /**
     * The callbacks in this package ignore every value passed in.
     */
    Weight,
    Fat,
    Help,
    Connect,
    Sync,
    SyncMock,
    Wtrouble,
    MorningSickness,
    GthroughDone,
    GthroughNone,
    Good,
    Normal,
    Bad,
    Banner,
    HealthConnectSetting
}
