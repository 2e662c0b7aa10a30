/*
 * Chooses the header ad configuration from a remote-config string, which by default is read when
 * the provider is constructed.
 */
package app.ads.config

import app.ads.AdConfig
import app.ads2.AdSlot
import app.ads.AdViewFactory.AdPlatformProvider
import app.ads2.EmptyAdSlot
import app.ads7.FiveHeaderAd
import remoteconfig.RemoteConfigAccessor

class AdHeaderType(
    private val remoteValue: String = RemoteConfigAccessor.getInstance().getString("android_ad_header_type").orEmpty(),
) : AdPlatformProvider {

    /**
     * The comparison is exact and case-sensitive, so anything other than "Five" yields
     * EmptyAdSlot.
     */
    override fun createPlatform(): AdConfig = if (remoteValue == "Five") FiveHeaderAd else EmptyAdSlot
}
