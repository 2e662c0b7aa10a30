/*
 * Wraps an Ad Manager banner view whose requests carry an age range taken from a stored
 * preference. The view is created in init from the unit's sizes and ID. load hands the view, the
 * size and the range to the unit's own loadAd, but only while the context is a still-reachable
 * Activity and no load is in progress. pause, resume and destroy pass through to the view and log
 * any error.
 */
package app.ads.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import app.ads.AdBannerHost
import app.ads2.BaseAdUnit
import app.preferences.Prefs
import app.legacy.NumberParser
import com.google.android.gms.ads.admanager.AdManagerAdView
import io.Logger
import java.lang.ref.WeakReference

internal class GoogleAdManagerAdapter(
    context: Context,
    private val googleAdManagerPlatform: BaseAdUnit,
) : AdBannerHost() {
    override var adView: View? = null
    /**
     * Holds null when the context is not an Activity, and in that case load always returns without
     * requesting an ad.
     */
    private val activityRef: WeakReference<Activity?> = WeakReference(context as? Activity)
    init {
        // 広告ビューを作成する
        val adView = AdManagerAdView(context)
            .also {
                it.setAdSizes(googleAdManagerPlatform.adSize)
                it.adUnitId = googleAdManagerPlatform.adUnitId
            }
        this.adView = adView
    }
    /**
     * 広告ビューを取得
     */
    private fun findAdView(): AdManagerAdView? {
        return adView as? AdManagerAdView
    }
    override fun load(): AdBannerHost {
        val ctx = activityRef.get()
        if (ctx == null) {
            return this
        }
        // 広告ロード中チェック
        if (findAdView()?.isLoading == true) return this
        findAdView()?.apply {
            // 保存された年齢から年代を求める
            val age = Prefs.getString("age")?.let { storedAge ->
                NumberParser.parseIntOrNull(
                    storedAge
                )
            }
            // Groups the stored age by decade: 35 gives "30-39", anything under 20, negatives
            // included, gives "0-19", and 70 or more gives "70-100". A missing value, or one that
            // parseIntOrNull returns null for, gives null.
            val range = when {
                age == null -> null
                age < 20 -> "0-19"
                age < 30 -> "20-29"
                age < 40 -> "30-39"
                age < 50 -> "40-49"
                age < 60 -> "50-59"
                age < 70 -> "60-69"
                else -> "70-100"
            }

            googleAdManagerPlatform.loadAd(ctx, this, googleAdManagerPlatform.adSize, range)
        }
        return this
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
