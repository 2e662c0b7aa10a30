/*
 * Hosts a RingInternalLayerView together with optional start and end thumb images, all inflated
 * from RingProgressBinding. Setting a thumb drawable shows or hides its image. A non-null drawable
 * also registers a layout listener that shifts the thumb vertically onto the ring band once sizes
 * are known. A non-null end thumb also installs a callback that rotates the end thumb area to the
 * ring's sweep angle on every draw.
 */
package com.evrerix.teltaria.ui.views.common

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.VisibleForTesting
import androidx.core.view.isGone
import app.ui.binding.RingProgressBinding
import java.lang.ref.WeakReference

class RingProgressView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    /**
     * The binding is also held strongly for the view's lifetime, so the getters below stay valid.
     */
    private lateinit var weakBinding: WeakReference<RingProgressBinding>
    private lateinit var strongBinding: RingProgressBinding
    internal val binding: RingProgressBinding?
        get() = weakBinding.get()

    private val endThumbArea: FrameLayout?
        get() = binding?.endThumbArea

    @VisibleForTesting
    internal val endThumb: ImageView?
        get() = binding?.endThumb

    @VisibleForTesting
    internal val startThumb: ImageView?
        get() = binding?.startThumb

    internal val ringLayerView: RingInternalLayerView?
        get() = binding?.ringLayerView

    @VisibleForTesting
    internal var progressStartThumb: Drawable? = null
        set(value) {
            if (field != value) {
                field = value
                setThumbDrawable(startThumb, field)
                ringLayerView?.invalidate()
            }
        }
    @VisibleForTesting
    internal var progressEndThumb: Drawable? = null
        set(value) {
            if (field != value) {
                field = value
                setThumbDrawable(endThumb, field)
                // Rotate the end thumb along with the drawn arc
                ringLayerView?.changeProgressDraw = if (field != null) {
                    { rotation: Float ->
                        endThumbArea?.takeIf { it.rotation != rotation }
                            ?.run {
                                // The rotation is the sweep angle passed from onDraw, so at 50
                                // progress the end thumb area turns 180°; takeIf skips writing an
                                // unchanged value.
                                this.rotation = rotation
                            }
                    }
                } else null
                ringLayerView?.invalidate()
            }
        }

    init {
        setup(context)
    }

    private fun setup(context: Context) {
        // Lets thumbs moved by translationY draw outside this layout's bounds.
        clipChildren = false
        clipToPadding = false

        LayoutInflater.from(context).run {
            val binding = RingProgressBinding.inflate(this, this@RingProgressView, true)
            strongBinding = binding
            weakBinding = WeakReference(binding)
        }
        // Both thumb fields start as null here, so these calls hide the thumb images until a
        // drawable is bound.
        setThumbDrawable(startThumb, progressStartThumb)
        setThumbDrawable(endThumb, progressEndThumb)
    }

    private fun setThumbDrawable(view: ImageView?, drawable: Drawable?) {
        view ?: return
        view.setImageDrawable(drawable)
        if (drawable == null) {
            view.isGone = true
        } else {
            view.isGone = false
            // Each non-null assignment adds its own listener, which runs on every layout pass
            // until centering succeeds, then removes itself and drops its thumb reference.
            view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                private var thumb: ImageView? = view

                override fun onGlobalLayout() {
                    if (thumb != null && !centerThumb(thumb!!)) return

                    thumb?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    thumb = null
                }
            })
        }
    }

    /**
     * Returns false while the thumb has no height yet or the ring layer is missing, which keeps
     * the listener waiting.
     */
    private fun centerThumb(thumb: ImageView): Boolean {
        if (thumb.height == 0) return false
        val ringLayerView = this.ringLayerView ?: return false
        // With borderWidth 10 and a 30 px thumb, translationY is -10, so the thumb's centre moves
        // from 15 px to 5 px below its laid-out top, the middle of a 10 px band.
        thumb.translationY = (ringLayerView.borderWidth - thumb.height) / 2
        return true
    }
}
