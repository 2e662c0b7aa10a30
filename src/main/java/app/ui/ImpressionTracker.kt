/*
 * Reports the visibility of a list of views as a scroll view scrolls, with scroll events gated by
 * a HighFrequencyEventThinning of interval 15. The constructor registers the lazily built listener
 * only when a scroll view and a non-empty list are given. Each handled scroll passes every view
 * and its visibility to the callback. Views whose callback returns false are dropped, and once
 * none remain, release unregisters the listener; finalize also calls release.
 */
package app.ui

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ScrollView
import app.fps.HighFrequencyEventThinning
import app.interval.ThrottleInterval
import io.Logger

/**
 * 指定viewの可視状態をモニタリングし、コールバックがfalseを返したものは再度は検知しない。
 */
class ImpressionTracker(
    private val scrollView: ScrollView?,

    private val views: ArrayList<View>?,

    /**
     * @return falseを返したviewは管理リストから削除
     */
    private val impressionCallback: (View, Boolean) -> Boolean
) {
    /** スクロールイベントの間引き */
    private val state: HighFrequencyEventThinning by lazy { HighFrequencyEventThinning(ThrottleInterval(15)) }

    private val scrollListener: ViewTreeObserver.OnScrollChangedListener? by lazy {
        createListener()
    }

    private fun release() {
        scrollListener?.let {
            scrollView?.viewTreeObserver?.removeOnScrollChangedListener(it)
        }
        // The list passed in is the caller's ArrayList and is cleared in place.
        views?.clear()
        Logger.debug("clear property : " + hashCode())
    }

    private fun createListener(): ViewTreeObserver.OnScrollChangedListener? {
        val sv = scrollView ?: return null
        // Returns null under the same conditions that make init skip registration.
        if (views == null || views.isEmpty()) return null

        Logger.debug("register        : " + hashCode())
        val viewList = views
        return object : ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                if (!state.isIntervalElapsed()) return

                val rect = Rect()
                sv.getHitRect(rect)

                // Removals are gathered first, since removing from viewList inside forEach would
                // break the iteration.
                val removeTarget = ArrayList<View>()
                viewList.forEach {
                    // getLocalVisibleRect overwrites rect with this view's visible part and
                    // returns false when none of it is visible.
                    val impressed = if (it.getLocalVisibleRect(rect)) {
                        Logger.debug("shown           : " + hashCode())
                        impressionCallback(it, true)
                    } else {
                        Logger.debug("out of viewport : " + hashCode())
                        impressionCallback(it, false)
                    }
                    if (!impressed) removeTarget.add(it)
                }
                if (removeTarget.isNotEmpty()) {
                    viewList.removeAll(removeTarget)
                }
                if (viewList.isEmpty()) {
                    release()
                }
            }
        }
    }

    init {
        if (views != null && views.isNotEmpty() && scrollView != null) {
            scrollView.viewTreeObserver?.apply {
                addOnScrollChangedListener(scrollListener)
            }
        }
    }


    protected fun finalize() {
        Logger.warning("finalize : " + hashCode())
        release()
    }
}
