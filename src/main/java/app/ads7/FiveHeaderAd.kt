package app.ads7

import app.ads2.AdSlot

/**
 * The header slot of the native-video network.
 */
object FiveHeaderAd : AdSlot("000000")
