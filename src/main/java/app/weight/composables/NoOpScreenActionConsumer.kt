/*
 * Implements the screen-action callback type by ignoring every action it receives.
 */
package app.weight.composables

object NoOpScreenActionConsumer : (ScreenAction) -> Unit {
    override fun invoke(it: ScreenAction) {

    }
}
