/*
 * Hosts a Five SDK custom-layout banner that is built lazily, loaded on Dispatchers.IO and added
 * to a parent view once loaded. attachToView starts load and stores the parent. load registers a
 * listener whose success callback, run in the adapter's own scope, adds the layout to that parent
 * and makes the parent visible. The adapter uses the app container's main scope as its
 * CoroutineScope and holds the context and the parent weakly.
 */
package app.ads.adapter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.ads.AdBannerHost
import app.ads2.AdSlot
import app.ads5.AmazonPublisherConfig
import app.di.AppContainer
import app.overlay.DisplayHelper
import app.ui2.UiStateHolder
import app.teltaria.util.ShareUtil
import com.elvovia.ad.FiveAd
import com.elvovia.ad.FiveAdConfig
import com.elvovia.ad.FiveAdCustomLayout
import com.elvovia.ad.FiveAdErrorCode
import com.elvovia.ad.FiveAdFormat
import com.elvovia.ad.FiveAdInterface
import com.elvovia.ad.FiveAdLoadListener
import io.Logger
import java.lang.ref.WeakReference
import java.util.EnumSet
import navigation.ScreenKey

class FiveAdAdapter(
    context: Context,
    private val fiveAdPlatform: AdSlot,
) : AdBannerHost(), CoroutineScope {
    interface FiveAdTag
    private val scope: CoroutineScope =
        AppContainer.getInstance().coroutineDelegate.get().mainScope

    /**
     * カスタムビューの遅延生成
     */
    override var adView: View? = null
        get() {
            // アダプタービューのつくりこみ
            val ctx = contextRef.get()
            // The layout is built on first read only while the context is still reachable. If the
            // context has been collected, the getter returns whatever is stored, possibly null,
            // and load then does nothing.
            if (field == null && ctx != null) {
                // Slots matching ScreenKey.slotId or AmazonPublisherConfig.slotId get the full
                // screen width, for example 1080 on a screen 1080 pixels wide. Any other slot ID
                // passes 0.
                val adParamWidth: Int = when (fiveAdPlatform.slotId) {
                    ScreenKey.slotId ->
                        DisplayHelper.getScreenWidth(ctx)
                    AmazonPublisherConfig.slotId -> DisplayHelper.getScreenWidth(ctx)
                    else -> 0
                }
                field = FiveAdCustomLayout(ctx, fiveAdPlatform.slotId, adParamWidth)
            }
            return field
        }

    override fun load(): AdBannerHost {
        layout?.apply {
            val adLoadListener = object : FiveAdLoadListener {
                override fun onFiveAdLoad(fiveAdInterface: FiveAdInterface) {
                    // カスタムコールバック
                    this@FiveAdAdapter.launch {
                        // Checks for an existing parent so that a repeated load does not add the
                        // same view twice, which Android rejects for a view that already has a
                        // parent.
                        if (layout != null && layout!!.parent == null) {
                            parentRef.get()?.addView(layout)
                            parentRef.get()?.visibility = View.VISIBLE
                        }
                        listener?.let { }
                    }

                }

                override fun onFiveAdLoadError(
                    fiveAdInterface: FiveAdInterface,
                    errorCode: FiveAdErrorCode,
                ) {
                    // カスタムコールバック
                    this@FiveAdAdapter.launch {
                        listener?.let { }
                    }
                }

            }
            setLoadListener(adLoadListener)
            // 広告ロード
            this@FiveAdAdapter.launch(Dispatchers.IO) {
                this@apply.loadAdAsync()
            }
        }
        return this
    }
    // カスタムリスナー
    val listener: FiveAdTag?
        get() {
            return null
        }
    val layout: FiveAdCustomLayout?
        get() {
            return adView as? FiveAdCustomLayout
        }
    private val contextRef: WeakReference<Context> = WeakReference(context)
    private var parentRef: WeakReference<ViewGroup> = WeakReference(null)
    override val coroutineContext
        get() = scope.coroutineContext
    /**
     * 広告SDKの初期化
     */
    init {
        // Initialization is process-wide, so this check stops later adapters from initializing the
        // SDK again. Test mode is on whenever ShareUtil.isSupported() returns false.
        if (!FiveAd.isInitialized()) {
            // Fiveの広告SDKを初期化
            val config = FiveAdConfig("YOUR_FIVE_APP_ID").apply {
                formats = EnumSet.of(FiveAdFormat.CUSTOM_LAYOUT)
                isTest = !ShareUtil.isSupported()
            }
            FiveAd.initialize(context, config)
        }
    }
    /**
     * 広告解放
     */
    override fun destroy() {
        super.destroy()
        try {
            adView = null
        } catch (e: Throwable) {
            Logger.error(e, e.message)
        }
    }
    override fun attachToView(view: View): AdBannerHost {
        try {
            if (view is ViewGroup) {
                load()
                // The parent is read only inside the load callback, so this assignment must happen
                // before that callback runs. A view that is not a ViewGroup is ignored.
                parentRef = WeakReference(view)

            }
        } catch (e: Exception) {
            Logger.error(e, e.message)
        }
        return this
    }
    companion object {}
    override fun pause() {
    }
    override fun resume() {
    }
}
