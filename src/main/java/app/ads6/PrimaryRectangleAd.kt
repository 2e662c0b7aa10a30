/*
 * A singleton medium-rectangle ad configuration with one fixed ad unit ID.
 */
package app.ads6

import app.ads2.BaseAdConfig
import com.google.android.gms.ads.AdSize

object PrimaryRectangleAd : BaseAdConfig(
  adSize = AdSize.MEDIUM_RECTANGLE,
  adUnitId = "ca-app-pub-0000000000000000/0000000000"
)
