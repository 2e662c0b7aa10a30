/*
 * Wraps a Google Mobile Ads AdView as an AdBannerHost banner. The init block builds the view from
 * the config's size and unit ID. load requests an ad unless one is already loading, and pause,
 * resume and destroy pass through to the view. Every call reaches the view through findAdView, so
 * once destroy clears adView, later calls do nothing.
 */
package app.ads.adapter

import android.content.Context
import android.view.View
import app.ads.AdBannerHost
import app.ads2.BaseAdConfig
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import io.Logger

class AdMobAdapter(
    context: Context,
    adMobPlatform: BaseAdConfig,
) : AdBannerHost() {
    override var adView: View? = null
        set(value) {
            field = value
        }

    override fun load(): AdBannerHost {
        // 広告ロード中チェック
        if (findAdView()?.isLoading == true) return this
        findAdView()?.loadAd(AdRequest.Builder().build())
        return this
    }

    init {
        // 広告ビューを作成する
        val adView = AdView(context)
            .also {
                it.setAdSize(adMobPlatform.adSize)
                it.adUnitId = adMobPlatform.adUnitId
            }
        this.adView = adView
    }

    /**
     * 広告ビューを取得
     */
    private fun findAdView(): AdView? {
        return adView as? AdView
    }

    override fun pause() {
        try {
            // 広告ビューを休止する
            findAdView()?.pause()
        } catch (e: Throwable) {
            Logger.error(e, e.message)
        }
    }

    override fun resume() {
        try {
            // 広告ビューを再開する
            findAdView()?.resume()
        } catch (e: Throwable) {
            Logger.error(e, e.message)
        }
    }

    override fun destroy() {
        super.destroy()
        try {
            findAdView()?.destroy()
            adView = null
        } catch (e: Throwable) {
            Logger.error(e, e.message)
        }
    }


}
