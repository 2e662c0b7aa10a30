/*
 * Supplies a BackPressHandler by calling createFragmentHandler each time it is invoked.
 */
package app.list

import app.overlay.BackPressHandler
import app.overlay.createFragmentHandler

val ApiClientSupplier: () -> BackPressHandler = { createFragmentHandler() }
