/*
 * Always supplies MediumRectangleAd as the ad configuration, with no lookup or state.
 */
package app.ads.config

import app.ads.AdConfig
import app.ads2.AdSlot
import app.ads.AdViewFactory.AdPlatformProvider
import app.ads3.MediumRectangleAd

class DefaultAdStrategy : AdPlatformProvider {
    override fun createPlatform(): AdConfig = MediumRectangleAd
}
