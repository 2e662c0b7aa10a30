/*
 * Stateless singleton that delegates each call to createFragmentHandler.
 */
package menu

import app.overlay.BackPressHandler
import app.overlay.createFragmentHandler

object LazyMenuInstance :
    () -> BackPressHandler {
    override fun invoke() = createFragmentHandler()
}
