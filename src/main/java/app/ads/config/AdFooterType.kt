/*
 * Chooses the footer banner ad configuration from a remote-config string, which by default is read
 * once when the provider is constructed.
 */
package app.ads.config

import app.ads.AdConfig
import app.ads2.AdSlot
import app.ads.AdViewFactory.AdPlatformProvider
import app.ads5.AdMobBannerUnit
import app.ads5.GoogleAdManagerBanner
import app.adsettings.AdSettings.AdProvider
import remoteconfig.RemoteConfigAccessor

class AdFooterType(
    private val remoteValue: String = RemoteConfigAccessor.getInstance().getString("android_ad_footer_type").orEmpty(),
) : AdPlatformProvider {

    /**
     * Only an exact match with the GoogleAdManager provider value selects that banner, and any
     * other value falls to AdMobBannerUnit.
     */
    override fun createPlatform(): AdConfig = if (remoteValue == AdProvider.GoogleAdManager.value) {
        GoogleAdManagerBanner
    } else {
        AdMobBannerUnit
    }
}
