/*
 * Stateless singleton AdConfig with no slot identifier, size or unit.
 */
package app.ads2

import app.ads.AdConfig

object EmptyAdSlot: AdConfig
