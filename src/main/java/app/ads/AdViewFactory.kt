/*
 * Turns an AdConfig into a lifecycle-bound AdBannerHost by picking an adapter from the config's
 * runtime type. The Activity and Fragment entry points pull a context and lifecycle from their
 * owner and ask the AdPlatformProvider for the config. Both then go through createAdView. That
 * method first checks isAdsInitialized, which needs the app-wide ad flag on and at least one
 * MobileAds adapter READY. Any failed check, missing input or unknown config type yields a
 * PlaceholderAdView, so callers always get a non-null host.
 */
package app.ads

import android.content.Context
import android.view.View
import androidx.activity.ComponentActivity
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.AdapterStatus
import app.ads.adapter.AdMobAdapter
import app.ads.adapter.AmazonAdapter
import app.ads.adapter.FiveAdAdapter
import app.ads.adapter.GoogleAdManagerAdapter
import app.ads2.AdSlot
import app.ads2.AmazonPlatform
import app.ads2.BaseAdConfig
import app.ads2.BaseAdUnit
import app.teltaria.util.ShareUtil
import io.Logger

/**
 * 広告プラットフォームに応じたAdBannerHostインスタンスを生成するファクトリクラス。
 */
object AdViewFactory {

    /**
     * 広告管理SDKが初期化済みか。
     * @return true: 広告有効かついずれかのアダプタが初期化済み, false: それ以外
     */
    fun isAdsInitialized(): Boolean {
        // The flag check comes first, so with ads off MobileAds is never queried.
        if (!ShareUtil.isAdEnabled()) return false
        return try {
            val initStatus = MobileAds.getInitializationStatus()
            // A null status or map counts as not initialized, and one READY adapter among many is
            // enough for true.
            initStatus?.adapterStatusMap?.values?.any {
                it.initializationState == AdapterStatus.State.READY
            } ?: false
        } catch (e: Exception) {
            Logger.logError(e, e.message)
            false
        }
    }

    /**
     * Lifecycle・Contextから直接AdBannerHostを生成する。
     * @param context Android Context
     * @param lifecycle ライフサイクル（呼び出し側でactivity.lifecycle/fragment.viewLifecycleOwner.lifecycleを渡す）
     * @param adPlatform 広告プラットフォーム
     */
    @VisibleForTesting
    fun createAdView(context: Context?, lifecycle: Lifecycle?, adPlatform: AdConfig): AdBannerHost {
        // These early placeholders are returned without attachLifecycle, so they never receive
        // lifecycle events.
        if (!isAdsInitialized()) return PlaceholderAdView(context)
        if (context == null) return PlaceholderAdView(context)
        if (lifecycle == null) return PlaceholderAdView(context)
        // Branches are tested top to bottom, so a config matching several of these types gets the
        // first listed adapter. An unmatched type falls to a placeholder that, unlike the early
        // returns, is still attached below.
        val host: AdBannerHost = when {
            adPlatform is BaseAdUnit -> GoogleAdManagerAdapter(context, adPlatform)
            adPlatform is BaseAdConfig -> AdMobAdapter(context, adPlatform)
            adPlatform is AdSlot -> FiveAdAdapter(context, adPlatform)
            adPlatform is AmazonPlatform -> AmazonAdapter(context, adPlatform)
            else -> PlaceholderAdView(context)
        }
        // Registration happens before the host is returned, so the caller gets a host already
        // following the lifecycle.
        host.attachLifecycle(lifecycle)
        return host
    }

    /**
     * Activity・広告プラットフォームファクトリから直接AdBannerHostを生成する。
     */
    fun createAdViewForActivity(activity: ComponentActivity?, factory: AdPlatformProvider): AdBannerHost {
        return createAdView(activity, activity?.lifecycle, factory.createPlatform())
    }

    /**
     * Fragment・広告プラットフォームファクトリから直接AdBannerHostを生成する。
     */
    fun createAdViewForFragment(fragment: Fragment?, factory: AdPlatformProvider): AdBannerHost {
        // createPlatform runs before createAdView, even when the result ends up a placeholder.
        // Call this only while the fragment's view exists, since viewLifecycleOwner throws
        // otherwise.
        return createAdView(fragment?.context, fragment?.viewLifecycleOwner?.lifecycle, factory.createPlatform())
    }

    /** 広告プラットフォームを提供するファクトリ型 */
    fun interface AdPlatformProvider {
        fun createPlatform(): AdConfig
    }

    /** 何もしない広告非表示実装。 */
    class PlaceholderAdView(context: Context?) : AdBannerHost() {
        /**
         * A GONE view when a context exists, otherwise null. Because attachToView is overridden to
         * add nothing, it never enters a container.
         */
        private val placeholderView = context?.let { View(it).apply { visibility = View.GONE } }
        override var adView: View? = placeholderView
        override fun resume() {}
        override fun pause() {}
        override fun getAdHost(): AdBannerHost = this
        override fun attachToView(view: View): AdBannerHost = this
    }
}
