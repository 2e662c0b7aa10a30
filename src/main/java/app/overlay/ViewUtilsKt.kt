/*
 * View helpers for detaching a view from its parent and for setting visibility. The conditional
 * helpers write only when the requested state differs and treat GONE and VISIBLE as the only
 * targets.
 */
package app.overlay

import android.view.View
import android.view.ViewGroup

fun View.detachFromParent() {
    if (parent == null) return
    (parent as? ViewGroup)?.removeView(this)
}

fun View.setGoneIf(goneIf: Boolean) {
    // An INVISIBLE view counts as not gone, so with goneIf false it stays INVISIBLE.
    if ((visibility == View.GONE) != goneIf) {
        setVisibility(if (goneIf) View.GONE else View.VISIBLE)
    }
}

fun View.setVisibleIf(visibleIf: Boolean) {
    // An INVISIBLE view counts as not visible, so with visibleIf false it stays INVISIBLE rather
    // than becoming GONE.
    if ((visibility == View.VISIBLE) != visibleIf) {
        setVisibility(if (visibleIf) View.VISIBLE else View.GONE)
    }
}

fun View.setGone() =
    setVisibility(View.GONE)

fun View.setInvisible() =
    setVisibility(View.INVISIBLE)

fun View.setVisible() =
    setVisibility(View.VISIBLE)
