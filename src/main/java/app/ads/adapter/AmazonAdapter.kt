/*
 * Builds the same kind of AdView banner as the AdMob adapter, but sends each request with Amazon
 * bid parameters attached. The view is created once in init. load reads the Amazon slot ID and the
 * configured ad width and height, packs them into a bundle and hands it to the Google request as
 * custom event extras. pause, resume and destroy pass through to the view and log errors instead
 * of throwing them.
 */
package app.ads.adapter

import android.content.Context
import android.view.View
import app.ads.AdBannerHost
import app.ads2.AmazonPlatform
import com.amazon.admob_adapter.APSAdMobCustomBannerSingleEvent
import com.amazon.device.ads.DTBAdUtil
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import io.Logger

class AmazonAdapter(
    context: Context,
    private val amazonPlatform: AmazonPlatform,
) : AdBannerHost() {
    override var adView: View? = null
        set(value) {
            field = value
        }

    override fun load(): AdBannerHost {
        // 広告ロード中チェック
        if (findAdView()?.isLoading == true) return this
        // Amazonリクエストバンドルの作成
        val amazonAdRequestBundle = DTBAdUtil.createAdMobBannerRequestBundle(
            amazonPlatform.amazonSlotId,
            amazonPlatform.adSize.width,
            amazonPlatform.adSize.height
        )
        // The extras are keyed by the APSAdMobCustomBannerSingleEvent class, so that custom event
        // is the one that receives the Amazon bundle.
        val adRequest = AdRequest.Builder().addCustomEventExtrasBundle(
            APSAdMobCustomBannerSingleEvent::class.java,
            amazonAdRequestBundle
        ).build()
        findAdView()?.loadAd(adRequest)
        return this
    }

    init {
        // 広告ビューを作成する
        val adView = AdView(context)
            .also {
                it.setAdSize(amazonPlatform.adSize)
                it.adUnitId = amazonPlatform.adUnitId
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
            // Clearing the field makes findAdView return null, so later load, pause or resume
            // calls do nothing.
            adView = null
        } catch (e: Throwable) {
            Logger.error(e, e.message)
        }
    }


}
