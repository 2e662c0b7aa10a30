/*
 * A ListView that reports, on each scroll change, the height and top offset of its first visible
 * child along with firstVisiblePosition, so a listener can work out a finer scroll position.
 */
package jp.co.symetec.teltaria.meal.search

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

class ScrollEventListView(context: Context?, attr: AttributeSet?) : ListView(context, attr) {
    private var scrollListener: ScrollPositionListener? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // An empty list has no child, so no callback is made.
        val child = getChildAt(0) ?: return
        scrollListener?.onScrolled(child.height, child.top, firstVisiblePosition)
    }

    fun setCustomScrollListener(listener: ScrollPositionListener?) {
        scrollListener = listener
    }

    interface ScrollPositionListener {
        fun onScrolled(childHeight: Int, childTop: Int, listViewPosition: Int)
    }
}
