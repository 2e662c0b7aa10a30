/*
 * Abstract AdConfig that builds a Google Ad Manager request and loads it into a caller-supplied ad
 * view. Its companion configures the Amazon ads SDK globally. loadAd attaches age targeting only
 * when an age is given. initialize registers the application key and then sets MRAID versions,
 * policy, logging and test mode.
 */
package app.ads2

import android.app.Activity
import app.ads.AdConfig
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.MRAIDPolicy
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

abstract class BaseAdUnit (
    val adSize: AdSize,
    val adUnitId: String
) : AdConfig {

    open fun loadAd(
        activity: Activity,
        adView: AdManagerAdView,
        adSize: AdSize,
        age: String?
    ) {
        val adRequest = AdManagerAdRequest.Builder()
        // A null age leaves the request with no custom targeting at all.
        age?.let {
            adRequest.addCustomTargeting("age", age)
        }

        // load the ad
        adView.loadAd(adRequest.build())
    }

    companion object {
        fun initialize(
            activity: Activity
        ) {
            // Initialize the Amazon ads SDK.
            val applicationKey = "YOUR_APS_APP_KEY"
            // Registration with the activity as context comes first, so the static settings below
            // apply to the registered instance.
            AdRegistration.getInstance(applicationKey, activity)
            AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
            // The CUSTOM policy goes together with the three MRAID versions declared on the line
            // above.
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
            AdRegistration.enableLogging(false)
            AdRegistration.enableTesting(false)
        }
    }

}
