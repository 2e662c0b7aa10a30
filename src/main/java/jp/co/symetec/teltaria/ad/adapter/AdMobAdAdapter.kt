/*
 * Shows a banner in an AdView built from the config's size and unit id, forwards pause and resume
 * to that view, and destroys it on teardown.
 */
package jp.co.symetec.teltaria.ad.adapter

import android.content.Context
import android.view.View
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import app.ads2.BaseAdConfig as AdMobPlatform
import jp.co.symetec.teltaria.ad.AdAdapter
import io.Logger

class AdMobAdAdapter(context: Context, adMobPlatform: AdMobPlatform) : AdAdapter() {

    override var view: View? =
        AdView(context).also {
            it.setAdSize(adMobPlatform.adSize)
            it.adUnitId = adMobPlatform.adUnitId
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
        // Skips a second request while one is in flight, so repeated attachTo calls do not overlap
        // loads.
        if (adView?.isLoading == true) return this

        val adRequest = AdRequest.Builder().build()
        adView?.loadAd(adRequest)
        return this
    }

    override fun destroy() {
        // super.destroy() first detaches the view and unregisters; nulling view afterwards makes
        // later pause, resume and load no-ops through the null adView.
        super.destroy()
        try {
            adView?.destroy()
            view = null
        } catch (e: Throwable) {
            Logger.error(e, e.message)
        }
    }
}
