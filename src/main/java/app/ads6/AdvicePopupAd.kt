/*
 * Declares one medium-rectangle ad unit whose ad unit path is picked by build flavor: staging gets
 * its own path and every other flavor gets the production one.
 */
package app.ads6

import app.ads2.BaseAdUnit
import app.config.AppConfig
import com.google.android.gms.ads.AdSize

object AdvicePopupAd : BaseAdUnit(
  adSize = AdSize.MEDIUM_RECTANGLE,
  adUnitId = when (AppConfig.flavor) {
    AppConfig.Flavor.staging -> "/0000000/stg_Android_advice_popup_300x250"
    else -> "/0000000/prod_Android_advice_popup_300x250"
  }
)
