/*
 * Singleton banner-size ad configuration with a fixed ad unit id.
 */
package app.ads5

import app.ads2.BaseAdConfig
import com.google.android.gms.ads.AdSize

object AdMobBannerUnit : BaseAdConfig(AdSize.BANNER, "ca-app-pub-0000000000000000/0000000000") {}
