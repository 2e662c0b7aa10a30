/*
 * Selects the popup ad configuration from an ad network that defaults to
 * AdvicePopupConfig.adNetwork when the selector is built.
 */
package app.ads.config

import app.ads.AdConfig
import app.ads2.AdSlot
import app.ads.AdViewFactory.AdPlatformProvider
import app.ads6.AdvicePopupAd
import app.ads6.PrimaryRectangleAd
import app.remoteconfig.AdvicePopupConfig
import app.sponsor.AdNetwork

class AdTypeSelector(private val adType: AdNetwork = AdvicePopupConfig.adNetwork) : AdPlatformProvider {
    /**
     * Only GoogleAdManager maps to AdvicePopupAd, and every other network gets PrimaryRectangleAd.
     */
    override fun createPlatform(): AdConfig = when (adType) {
        AdNetwork.GoogleAdManager -> AdvicePopupAd
        else -> PrimaryRectangleAd
    }
}
