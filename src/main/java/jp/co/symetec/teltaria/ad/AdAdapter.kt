/*
 * Base class for ad adapters that tie an ad view to a Lifecycle. bindLifecycle registers the
 * adapter as an observer, so pause, resume and destroy run on the matching events. attachTo loads
 * the ad and adds its view to a container. destroy detaches the view and unregisters the observer.
 */
package jp.co.symetec.teltaria.ad

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.overlay.detachFromParent
import io.Logger
import java.lang.ref.WeakReference

abstract class AdAdapter : LifecycleObserver {
    /**
     * Held weakly so the adapter does not keep the lifecycle alive; destroy unregisters only if it
     * still exists.
     */
    private var lifecycleRef: WeakReference<Lifecycle> = WeakReference(null)

    abstract val view: View?

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    abstract fun pause()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    abstract fun resume()

    fun clearView() {
        view?.let {
            it.detachFromParent()
        }
    }

    fun bindLifecycle(lifecycle: Lifecycle) {
        lifecycleRef = WeakReference(lifecycle)
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun destroy() {
        try {
            clearView()
            lifecycleRef.get()?.removeObserver(this)
        } catch (e: Throwable) {
            Logger.error(e, e.message)
        }
    }

    abstract fun load(): AdAdapter

    open fun attachTo(view: View): AdAdapter {
        try {
            // A non-ViewGroup target is ignored, and load() runs before addView, so the view is
            // added while its request is still pending.
            val viewGroup = view as? ViewGroup ?: return this
            viewGroup.addView(this.load().view)
        } catch (e: Exception) {
            Logger.error(e, e.message)
        }
        return this
    }
}
