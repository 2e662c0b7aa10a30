/*
 * Shows a FiveAd custom-layout ad. Constructing an adapter initializes the SDK if it is not yet
 * initialized, and the layout view is built lazily on first read. load registers a listener and
 * starts the request on the IO dispatcher. When the ad arrives, a coroutine on the shared main
 * scope adds the view to the container recorded by attachTo, makes that container visible, then
 * notifies the optional listener. Context and container are held weakly.
 */
package jp.co.symetec.teltaria.ad.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.ads5.AmazonPublisherConfig
import app.overlay.DisplayHelper
import com.elvovia.ad.FiveAd
import com.elvovia.ad.FiveAdConfig
import com.elvovia.ad.FiveAdCustomLayout
import com.elvovia.ad.FiveAdErrorCode
import com.elvovia.ad.FiveAdFormat
import com.elvovia.ad.FiveAdInterface
import com.elvovia.ad.FiveAdLoadListener
import app.ads2.AdSlot as FiveAdPlatform
import app.config.AppConfig
import app.di.AppContainer
import jp.co.symetec.teltaria.ad.AdAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import navigation.ScreenKey
import io.Logger
import java.lang.ref.WeakReference
import java.util.EnumSet
import kotlin.coroutines.CoroutineContext

class FiveAdAdapter(context: Context, private val fiveAdPlatform: FiveAdPlatform) :
    AdAdapter(),
    CoroutineScope {
    /**
     * The app-wide main scope; coroutineContext delegates to it, so each launch in this class,
     * including listener callbacks, runs there.
     */
    private val scope: CoroutineScope = AppContainer.getInstance().coroutineDelegate.get().mainScope

    private val contextRef = WeakReference(context)
    private var containerRef: WeakReference<ViewGroup?> = WeakReference(null)

    /**
     * Gets load results only after the view has been placed; both callbacks run on the main scope.
     */
    var listener: LoadListener? = null
        private set

    init {
        // Only the first adapter to find the SDK uninitialized sets its config: custom layouts
        // only, with test mode on outside production flavors.
        if (FiveAd.isInitialized().not()) {
            FiveAdConfig("YOUR_FIVE_AD_APP_ID").apply {
                this.formats = EnumSet.of(FiveAdFormat.CUSTOM_LAYOUT)

                // テストモード
                this.isTest = AppConfig.flavor.isProduction.not()
            }.also { config ->
                FiveAd.initialize(context, config)
            }
        }
    }

    /**
     * While no layout exists and the context is alive, each read builds one. If slotId is
     * ScreenKey.slotId or AmazonPublisherConfig.slotId, the width is
     * DisplayHelper.getScreenWidth(context); any other id gets 0. Once the context is collected
     * and no layout exists, this returns null.
     */
    override var view: View? = null
        get() {
            val context = contextRef.get()
            if (field == null && context != null) {
                field = FiveAdCustomLayout(
                    context,
                    fiveAdPlatform.slotId,
                    when (fiveAdPlatform.slotId) {
                        ScreenKey.slotId,
                        AmazonPublisherConfig.slotId,
                        -> context.let { DisplayHelper.getScreenWidth(it) }

                        else -> 0
                    },
                )
            }
            return field
        }

    val customLayout: FiveAdCustomLayout?
        get() = view as? FiveAdCustomLayout

    /**
     * Five layouts receive no pause or resume calls from this adapter.
     */
    override fun pause() {
        // no-op
    }

    override fun resume() {
        // no-op
    }

    /**
     * With no layout, because the context is gone, nothing is requested and the adapter is
     * returned unchanged.
     */
    override fun load(): AdAdapter {
        customLayout?.let { res ->
            res.setLoadListener(
                object : FiveAdLoadListener {
                    override fun onFiveAdLoad(fiveAdInterface: FiveAdInterface) {
                        launch {
                            // The parent check keeps the view from being added twice if a load
                            // fires again. If the container is gone, nothing is added, but the
                            // listener is still told.
                            customLayout?.let { res ->
                                if (res.parent == null) {
                                    containerRef.get()?.addView(view)
                                    containerRef.get()?.visibility = View.VISIBLE
                                }
                            }
                            listener?.onFiveAdLoad(fiveAdInterface)
                        }
                    }

                    override fun onFiveAdLoadError(fiveAdInterface: FiveAdInterface, errorCode: FiveAdErrorCode) {
                        launch {
                            listener?.onFiveAdLoadError2(fiveAdInterface, errorCode)
                        }
                    }
                },
            )

            // The request runs in its own coroutine on the IO dispatcher; callbacks relaunch on
            // this adapter's scope.
            launch(Dispatchers.IO) {
                res.loadAdAsync()
            }
        }

        return this
    }

    /**
     * super.destroy() detaches the layout and unregisters; clearing view drops the reference to
     * the layout.
     */
    override fun destroy() {
        super.destroy()
        try {
            view = null
        } catch (e: Throwable) {
            Logger.error(e, e.message)
        }
    }

    /**
     * Unlike the base class, the view is not added here. load() starts the request and
     * containerRef is set right after; the load callback reads containerRef only when it runs.
     */
    override fun attachTo(view: View): AdAdapter {
        try {
            if (view is ViewGroup) {
                load()
                containerRef = WeakReference(view)
            } else {
                return this
            }
        } catch (e: Exception) {
            Logger.error(e, e.message)
        }
        return this
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    interface LoadListener {
        fun onFiveAdLoad(ad: FiveAdInterface?)

        fun onFiveAdLoadError2(ad: FiveAdInterface?, errorCode: FiveAdErrorCode?)
    }

    companion object
}
