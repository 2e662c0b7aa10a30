/*
 * Picks and builds an AdAdapter for an activity or fragment. Both entry points pass a context, a
 * lifecycle and a config from the factory to createAdapter. createAdapter falls back to
 * EmptyAdapter when ads are not ready or the context or lifecycle is missing. Otherwise it chooses
 * the adapter that matches the config's runtime type and binds it to the lifecycle, so callers
 * always get a non-null adapter.
 */
package jp.co.symetec.teltaria.ad

import android.content.Context
import android.view.View
import androidx.activity.ComponentActivity
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.AdapterStatus
import app.ads.AdConfig as AdPlatform
import app.ads2.AdSlot as FiveAdPlatform
import app.ads2.AmazonPlatform
import app.ads2.BaseAdConfig as AdMobPlatform
import app.ads2.BaseAdUnit as GoogleAdManagerPlatform
import jp.co.symetec.teltaria.ad.adapter.AdMobAdAdapter
import jp.co.symetec.teltaria.ad.adapter.AmazonAdAdapter
import jp.co.symetec.teltaria.ad.adapter.FiveAdAdapter
import jp.co.symetec.teltaria.ad.adapter.GoogleAdManagerAdAdapter
import app.teltaria.util.ShareUtil
import io.Logger

object AdAdapterProvider {
    fun createForActivity(
        activity: ComponentActivity?,
        platformFactory: PlatformFactory
    ): AdAdapter {
        return createAdapter(activity, activity?.lifecycle, platformFactory.create())
    }

    /**
     * Reading viewLifecycleOwner requires the fragment's view to exist, so call this between
     * onCreateView and onDestroyView.
     */
    fun createForFragment(fragment: Fragment?, platformFactory: PlatformFactory): AdAdapter {
        return createAdapter(
            fragment?.context,
            fragment?.viewLifecycleOwner?.lifecycle,
            platformFactory.create()
        )
    }

    @VisibleForTesting
    fun createAdapter(
        context: Context?,
        lifecycle: Lifecycle?,
        adPlatform: AdPlatform
    ): AdAdapter {
        // EmptyAdapters returned by these early checks are never bound to a lifecycle; the
        // factory's config was still created and is discarded.
        if (!isAdsInitialized()) {
            return EmptyAdapter(context)
        }
        if (context == null) {
            return EmptyAdapter(context)
        }
        if (lifecycle == null) {
            return EmptyAdapter(context)
        }

        // The first matching branch wins, so the order matters if one config type extends another;
        // an unknown type yields a hidden EmptyAdapter.
        val adapter: AdAdapter = when (adPlatform) {
            is GoogleAdManagerPlatform -> GoogleAdManagerAdAdapter(context, adPlatform)
            is AdMobPlatform -> AdMobAdAdapter(context, adPlatform)
            is FiveAdPlatform -> FiveAdAdapter(context, adPlatform)
            is AmazonPlatform -> AmazonAdAdapter(context, adPlatform)
            else -> {
                EmptyAdapter(context)
            }
        }

        // Binding also covers the EmptyAdapter from the else branch, so its destroy still runs on
        // ON_DESTROY.
        adapter.bindLifecycle(lifecycle)

        return adapter
    }

    /**
     * Returns false when ads are disabled in settings, when MobileAds reports no status, when the
     * status map is empty, or when reading it throws. For example, with two adapters in NOT_READY
     * and one in READY, it returns true.
     */
    fun isAdsInitialized(): Boolean {
        if (ShareUtil.isAdEnabled().not()) return false

        try {
            val adapterStatusMap = MobileAds.getInitializationStatus()?.adapterStatusMap ?: return false
            val adapterStatusList = adapterStatusMap.values
            // Ready as soon as at least one mediation adapter reports READY
            return if (adapterStatusList.isEmpty()) {
                false
            } else {
                adapterStatusList.any {
                    it.initializationState == AdapterStatus.State.READY
                }
            }
        } catch (e: Exception) {
            Logger.error(e, e.message)
            return false
        }
    }

    /**
     * A fun interface, so a lambda can supply the config; create() is called on every provider
     * call.
     */
    fun interface PlatformFactory {
        fun create(): AdPlatform
    }

    /**
     * Stands in for a real ad: a GONE view (null when there is no context), no-op lifecycle
     * methods, and load and attachTo that return itself without touching any container.
     */
    class EmptyAdapter(context: Context?) : AdAdapter() {
        override val view: View? = context?.let {
            View(it).apply {
                visibility = View.GONE
            }
        }

        override fun pause() {
        }

        override fun resume() {
        }

        override fun load(): AdAdapter {
            return this
        }

        override fun attachTo(view: View): AdAdapter {
            return this
        }
    }
}
