/*
 * Supplies a BackPressHandler by calling createFragmentHandler on every invocation.
 */
package app.viewmodel

import app.overlay.BackPressHandler
import app.overlay.createFragmentHandler

object SharedInstanceProvider : () -> BackPressHandler {
  override fun invoke(): BackPressHandler = createFragmentHandler()
}
