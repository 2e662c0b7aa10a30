/*
 * Declares the medium rectangle ad unit and picks its staging or production ad unit path from the
 * build flavor in AppConfig.
 */
package app.ads3

import app.ads2.BaseAdUnit
import app.config.AppConfig
import com.google.android.gms.ads.AdSize

internal object MediumRectangleAd : BaseAdUnit(
    AdSize.MEDIUM_RECTANGLE,
    if (AppConfig.flavor == AppConfig.Flavor.staging) {
        // Staging
        "/YOUR_NETWORK_CODE/stg_Android_advice_under_300x250"
    } else {
        // Production
        "/YOUR_NETWORK_CODE/prod_Android_advice_under_300x250"
    }
)
