/*
 * Data binding adapters and extensions that pass XML attributes to the ring layer inside a
 * RingProgressView. Colours and border width go to the layer's paints and fields, and thumbs go to
 * the view's thumb setters. Progress either jumps or animates, depending on the layer's
 * animateProgressChanges flag at the moment it is applied. Calls that go through the ring layer do
 * nothing when it is absent.
 */
@file:JvmName("RingProgressViewBindingsKt")

package com.evrerix.teltaria.ui.views.common

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import androidx.databinding.BindingAdapter
import app.overlay.scaleDp

@Suppress("unused")
val RingProgressView.progressPercentage: Float
    get() {
        // Reads 0 when the ring layer is missing, whereas getProgressPercentage below returns null
        // in that case.
        this.ringLayerView?.run { return this.progressPercentage }
        return 0.0F
    }

/**
 * A null binding value resets the ring to 0.
 */
@BindingAdapter("progress_percentage")
fun setProgressPercentage(view: RingProgressView, progress: Float?) = view.applyProgress(progress ?: 0f)
@BindingAdapter("border_color")
fun setBorderColor(view: RingProgressView, @ColorInt borderColor: Int?) {
    // A null colour leaves the current paint colour unchanged.
    if (borderColor == null) return
    view.ringLayerView?.run {
        with(ringProperty) {
            // Redraws only when the colour actually changes.
            if (paint.color != borderColor) {
                paint.color = borderColor
                this@run.invalidate()
            }
        }
    }
}

@BindingAdapter("hole_color")
fun setHoleColor(view: RingProgressView, @ColorInt holeColor: Int?) {
    if (holeColor == null) return
    view.ringLayerView?.run {
        with(holeProperty) {
            if (paint.color != holeColor) {
                paint.color = holeColor
                this@run.invalidate()
            }
        }
    }
}

@BindingAdapter("layout_border_width")
fun setLayoutBorderWidth(view: RingProgressView, @Dimension(unit = Dimension.DP) border: Int?) {
    if (border == null) return
    view.ringLayerView?.run {
        // The attribute is in dp and is converted by scaleDp with the view's context; the
        // borderWidth setter redraws only on change.
        this.borderWidth = view.context.scaleDp(border.toFloat())
    }
}

@BindingAdapter("progressStartThumb")
fun setProgressStartThumb(view: RingProgressView, drawable: Drawable?) {
    view.progressStartThumb = drawable
}

@BindingAdapter("progressEndThumb")
fun setProgressEndThumb(view: RingProgressView, drawable: Drawable?) {
    view.progressEndThumb = drawable
}

fun RingProgressView.setAnimateProgressChanges(animate: Boolean) {
    this.ringLayerView?.run { this.animateProgressChanges = animate }
}

fun RingProgressView.applyProgress(progress: Float) {
    this.ringLayerView?.run {
        // With animation on, the ring animates from its current value over 600 ms; otherwise the
        // value is set at once and clamped to 0..100.
        if (animateProgressChanges) animateToProgress(progress)
        else progressPercentage = progress
    }
}

/** The ring's current value, or null before the ring layer exists. */
fun RingProgressView.getProgressPercentage(): Float? = this.ringLayerView?.progressPercentage
