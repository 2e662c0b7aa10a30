/*
 * Loads an Ad Manager banner after first asking Amazon for a bid to attach to the request. loadAd
 * launches a coroutine on the shared main scope. That coroutine initializes with the activity,
 * then suspends in fetchAmazonBid until AmazonAdCallback resumes it. It then builds the request
 * from the bid, or from a plain builder, and loads it into the given view. The ad unit path is
 * chosen once from the build flavor.
 */
package app.ads5

import android.app.Activity
import app.ads2.BaseAdUnit
import app.config.AppConfig
import app.config.AppConfig.Flavor
import app.di.AppContainer
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.DTBAdUtil
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import io.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object GoogleAdManagerBanner : BaseAdUnit(
    adSize = AdSize.BANNER,
    adUnitId = when (AppConfig.flavor) {
        /**
         * Only the staging flavor gets the staging path; every other flavor falls to prod.
         */
        Flavor.staging -> "/0000000/stg_Android_footer_320x50"
        else -> "/0000000/prod_Android_footer_320x50"
    },
) {
    private val scope: CoroutineScope =
        AppContainer.getInstance().coroutineDelegate.get().mainScope
    private val amazonSlotId = "00000000-0000-0000-0000-000000000000"

    // Requests an Amazon bid for the banner size; resumes with null on failure
    private suspend fun fetchAmazonBid(): DTBAdResponse? {
        return suspendCoroutine { cont ->
            val adRequest = DTBAdRequest()
            // Uses the unit's own configured size (320x50 banner), not the loadAd parameter.
            adRequest.setSizes(DTBAdSize(adSize.width, adSize.height, amazonSlotId))
            val adCallback = AmazonAdCallback(cont)
            adRequest.loadAd(adCallback)
        }
    }

    // Each callback path resumes the continuation exactly once, so the suspended coroutine
    // continues on success or failure.
    class AmazonAdCallback(private val continuation: Continuation<DTBAdResponse?>) : DTBAdCallback {
        override fun onFailure(adError: AdError) {
            Logger.error("Amazon banner ad load has failed: ${adError.message}")
            continuation.resume(null)
        }

        override fun onSuccess(dtbAdResponse: DTBAdResponse) {
            Logger.info("onSuccess")
            continuation.resume(dtbAdResponse)
        }
    }

    override fun loadAd(activity: Activity, adView: AdManagerAdView, adSize: AdSize, age: String?) {
        Logger.info("onLoad")

        scope.launch {
            initialize(activity)

            val adResponse = fetchAmazonBid()
            // Without a bid, a plain builder still lets the banner load.
            var adBuilder = if (adResponse != null) {
                DTBAdUtil.INSTANCE.createAdManagerAdRequestBuilder(adResponse)
            } else {
                AdManagerAdRequest.Builder()
            }
            // Age targeting is added only when a non-null age is passed.
            age?.let { adBuilder.addCustomTargeting("age", it) }
            adView.loadAd(adBuilder.build())
        }
    }
}
