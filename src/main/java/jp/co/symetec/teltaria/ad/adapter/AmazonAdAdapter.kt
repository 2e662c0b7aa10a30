/*
 * Shows a banner in an AdView like the AdMob adapter. Each request carries an extras bundle from
 * DTBAdUtil, built from the Amazon slot id and the ad size, and registered for the
 * APSAdMobCustomBannerSingleEvent custom event class. The mediated custom event can then use it
 * when the AdView loads.
 */
package jp.co.symetec.teltaria.ad.adapter

import android.content.Context
import android.view.View
import com.amazon.admob_adapter.APSAdMobCustomBannerSingleEvent
import com.amazon.device.ads.DTBAdUtil
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import app.ads2.AmazonPlatform
import jp.co.symetec.teltaria.ad.AdAdapter
import io.Logger

class AmazonAdAdapter(
    context: Context,
    private val amazonPlatform: AmazonPlatform
) : AdAdapter() {

    override var view: View? =
        AdView(context).also {
            it.setAdSize(amazonPlatform.adSize)
            it.adUnitId = amazonPlatform.adUnitId
        }

    private val adView: AdView?
        get() = view as? AdView

    override fun pause() {
        try {
            adView?.pause()
        } catch (e: Throwable) {
            Logger.error(e, e.message)
        }
    }

    override fun resume() {
        try {
            adView?.resume()
        } catch (e: Throwable) {
            Logger.error(e, e.message)
        }
    }

    override fun load(): AdAdapter {
        // A request already in flight makes this return early, so the extras bundle is not
        // rebuilt.
        if (adView?.isLoading == true) return this

        // Width and height come from the same adSize set on the AdView, so the bundle describes
        // the banner's actual size.
        val adMobCustomEventExtras = DTBAdUtil.createAdMobBannerRequestBundle(
            amazonPlatform.amazonSlotId,
            amazonPlatform.adSize.width,
            amazonPlatform.adSize.height,
        )

        val adRequest = AdRequest.Builder()
            .addCustomEventExtrasBundle(
                APSAdMobCustomBannerSingleEvent::class.java,
                adMobCustomEventExtras,
            ).build()

        adView?.loadAd(adRequest)
        return this
    }

    override fun destroy() {
        // The parent teardown runs first (detach and unregister); the AdView is then destroyed and
        // dropped, so later calls find no adView.
        super.destroy()
        try {
            adView?.destroy()
            view = null
        } catch (e: Throwable) {
            Logger.error(e, e.message)
        }
    }
}
