package workout.ui

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ScrollView

/**
 * Watches the given views inside a scroll view. Once now and after every scroll, each tracked view
 * is passed to onCheck with whether part of it is on screen; onCheck returns true to keep tracking
 * that view and false to stop. The scroll listener is removed when no view is left.
 */
class ScrollVisibilityTracker(
    private val scrollView: ScrollView,
    private val targets: MutableList<View>,
    private val onCheck: (View, Boolean?) -> Boolean
) : ViewTreeObserver.OnScrollChangedListener {

    init {
        scrollView.viewTreeObserver.addOnScrollChangedListener(this)
        onScrollChanged()
    }

    override fun onScrollChanged() {
        val bounds = Rect()
        targets.removeAll { !onCheck(it, it.isShown && it.getLocalVisibleRect(bounds)) }
        if (targets.isEmpty() && scrollView.viewTreeObserver.isAlive) {
            scrollView.viewTreeObserver.removeOnScrollChangedListener(this)
        }
    }
}
