/*
 * Abstract AdConfig base carrying only a string slot identifier.
 */
package app.ads2

import app.ads.AdConfig

abstract class AdSlot(
    val slotId: String,
) : AdConfig
