/*
 * Always supplies DiaryTwoAdSize as the ad configuration, with no lookup or state.
 */
package app.ads.config

import app.ads.AdConfig
import app.ads2.AdSlot
import app.ads.AdViewFactory.AdPlatformProvider
import app.ads4.DiaryTwoAdSize

class PrimaryAdStrategy : AdPlatformProvider {
    override fun createPlatform(): AdConfig = DiaryTwoAdSize
}
