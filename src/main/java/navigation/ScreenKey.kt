/*
 * A single shared AdSlot instance built with one fixed identifier string.
 */
package navigation

import app.ads2.AdSlot

object ScreenKey : AdSlot("124743")
