/*
 * Wraps an AdManagerAdView built from the platform's ad size and unit id, and exposes it through
 * the AdAdapter view, load, pause, resume and destroy hooks. Loading is delegated to the platform,
 * which gets the activity, the view, the size and an age bucket read from preferences. Once
 * destroy clears the stored view, load, pause and resume find no AdManagerAdView and do nothing.
 */
package jp.co.symetec.teltaria.ad.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import com.google.android.gms.ads.admanager.AdManagerAdView
import app.preferences.Prefs
import java.lang.ref.WeakReference
import app.ads2.BaseAdUnit as GoogleAdManagerPlatform
import jp.co.symetec.teltaria.ad.AdAdapter
import io.Logger

class GoogleAdManagerAdAdapter(
    context: Context,
    private val platform: GoogleAdManagerPlatform
) : AdAdapter() {

    private var adView: View? = null
    private val activityRef: WeakReference<Activity?>

    init {
        val view = AdManagerAdView(context)
        view.setAdSizes(platform.adSize)
        view.adUnitId = platform.adUnitId
        setView(view)
        // The activity is held weakly so the adapter does not keep it alive; a non-Activity
        // context gives an empty reference, so load never requests an ad.
        activityRef = WeakReference(context as? Activity)
    }

    private val adManagerView: AdManagerAdView?
        get() = view as? AdManagerAdView

    override val view: View?
        get() = adView

    fun setView(view: View?) {
        adView = view
    }

    override fun load(): AdAdapter {
        val activity = activityRef.get() ?: return this

        // A second request is skipped while one is still in progress.
        if (adManagerView?.isLoading == true) {
            return this
        }

        adManagerView?.let {
            // Bucket the stored age into a range string
            val age = Prefs.getString("age")
                ?.toIntOrNull()?.let { years ->
                    when {
                        // A stored age of "34" becomes "30-39", while a missing or non-numeric
                        // value leaves age null.
                        years < 20 -> "0-19"
                        years < 30 -> "20-29"
                        years < 40 -> "30-39"
                        years < 50 -> "40-49"
                        years < 60 -> "50-59"
                        years < 70 -> "60-69"
                        else -> "70-100"
                    }
                }
            platform.loadAd(activity, it, platform.adSize, age)
        }

        return this
    }

    override fun destroy() {
        super.destroy()

        // A failure in the view's destroy is logged, not rethrown, and then the view stays set.
        try {
            adManagerView?.destroy()
            setView(null)
        } catch (t: Throwable) {
            Logger.error(t, t.message)
        }
    }

    override fun pause() {
        try {
            adManagerView?.pause()
        } catch (t: Throwable) {
            Logger.error(t, t.message)
        }
    }

    override fun resume() {
        try {
            adManagerView?.resume()
        } catch (t: Throwable) {
            Logger.error(t, t.message)
        }
    }
}
