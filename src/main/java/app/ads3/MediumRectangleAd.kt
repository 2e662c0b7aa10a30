package app.ads3

import app.ads2.BaseAdView2
import app.config.AppEnvironment
import app.di.AppContainer
import com.google.android.gms.ads.AdSize

internal object MediumRectangleAd : BaseAdView2(
    AdSize.MEDIUM_RECTANGLE,
    if (AppContainer.getInstance().environment().get() == AppEnvironment.Type.staging) {
        // Staging
        "/YOUR_NETWORK_CODE/stg_Android_advice_under_300x250"
    } else {
        // Production
        "/YOUR_NETWORK_CODE/prod_Android_advice_under_300x250"
    }
)
