/*
 * Only the exact remote value "gam" selects Google Ad Manager; any other value, the empty default
 * included, selects AdMob.
 */
package app.remoteconfig

import app.sponsor.AdNetwork

object AdvicePopupConfig : RemoteConfigItem("android_ad_advice_popup_type", "") {
    val adNetwork: AdNetwork
        get() = if (value == "gam") AdNetwork.GoogleAdManager else AdNetwork.AdMob
}
