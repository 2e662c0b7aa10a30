/*
 * Base for a banner ad host driven by a lifecycle. Once attachLifecycle registers it, ON_RESUME
 * and ON_PAUSE call resume and pause. ON_DESTROY runs destroy, which detaches adView and
 * unregisters the observer. attachToView inserts the view of whichever host getAdHost returns.
 */
package app.ads

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.overlay.detachFromParent
import io.Logger
import java.lang.ref.WeakReference

abstract class AdBannerHost : LifecycleObserver {

    /**
     * Held weakly so the host does not keep the lifecycle reachable; if it has been collected,
     * destroy skips removeObserver.
     */
    private var lifecycleRef: WeakReference<Lifecycle?> = WeakReference(null)

    fun releaseView() {
        adView?.detachFromParent()
    }

    fun attachLifecycle(lifecycle: Lifecycle) {
        this.lifecycleRef = WeakReference(lifecycle)
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    abstract fun resume()

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    abstract fun pause()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun destroy() {
        try {
            releaseView()
            lifecycleRef.get()?.removeObserver(this)
        } catch (e: Throwable) {
            Logger.logError(e, e.message)
        }
    }

    /**
     * Only a ViewGroup receives the child and other views are ignored. addView errors, such as a
     * child that already has a parent, are logged rather than thrown.
     */
    open fun attachToView(view: View): AdBannerHost {
        if (view is ViewGroup) {
            try {
                view.addView(getAdHost().adView)
            } catch (e: Exception) {
                Logger.logError(e, e.message)
            }
        }
        return this
    }

    abstract var adView: View?

    /** Requests an ad into adView; a host with nothing to load does nothing. */
    open fun load(): AdBannerHost = this

    open fun getAdHost(): AdBannerHost = this
}
