package app.weight.composables

object WeightLambda18Consumer : (ScreenAction) -> Unit {
    /**
     * Every action passed in is dropped; invoking this has no effect.
     */
    override fun invoke(it: ScreenAction) {

    }
}
