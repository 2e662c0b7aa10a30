/*
 * Draws a circular progress ring: a filled wedge from twelve o'clock sweeping clockwise in
 * proportion to progressPercentage, covered by a full circle inset by borderWidth so that only a
 * band of the wedge shows. Property setters invalidate only on change. animateToProgress drives
 * progressPercentage through a 600 ms value animation whose start and end stay in progressRange
 * until the animation ends or is cancelled. Each draw reports the sweep angle to
 * changeProgressDraw.
 */
package com.evrerix.teltaria.ui.views.common

import android.animation.Animator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.VisibleForTesting
import app.config.AppConfig
import io.Logger
import app.animation2.AnimationValues
import app.animation2.ValueAnimation
import app.animation2.ValueUpdater

class RingInternalLayerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    @VisibleForTesting
    internal var animateProgressChanges: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    @VisibleForTesting
    internal var progressPercentage: Float = 0.0f
        set(value) {
            // Clamps the value so the stored field stays within 0..100; 150 is stored as 100 and
            // -5 as 0.
            val normalized = when {
                    value < 0.0f   -> 0.0f
                    value > 100.0f -> 100.0f
                    else           -> value
                }

            if (field != normalized) {
                field = normalized
                invalidate()
            }
        }

    /**
     * Non-null only while an animation runs; its second value is the target, used to drop repeated
     * requests for the same target.
     */
    private var progressRange: AnimationValues.FloatValues? = null

    @VisibleForTesting
    internal var animator: Animator? = null

    /**
     * Called from onDraw with the current sweep in degrees.
     */
    internal var changeProgressDraw: ((Float) -> Unit)? = null

    var borderWidth: Float = 1f
        @VisibleForTesting internal set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    @VisibleForTesting
    internal val ringProperty = ArcShape()

    @VisibleForTesting
    internal val holeProperty = ArcShape()

    class ArcShape {
        val rect = RectF(0f, 0f, 0f, 0f)
        val paint: Paint = Paint().apply { this.isAntiAlias = true }
    }

    fun animateToProgress(newProgress: Float) {
        val progressRange = this.progressRange
        // With no animation running, a request for the value already shown is ignored.
        if (progressRange == null && progressPercentage == newProgress) return
        val range = progressRange?.values?.get(1)
        // While animating, a request for the same target is dropped, so the running animation is
        // not restarted.
        if (range == newProgress) {
            Logger.log("skip animation : same animation")
            return
        }

        // Cancelling fires the listener below, which clears progressRange, so the new range must
        // be assigned after this call; the new animation starts from the value currently drawn.
        animator?.cancel()

        this.progressRange = AnimationValues.FloatValues(progressPercentage, newProgress)
        ValueAnimation.applyFrameRate(AppConfig)
        val animation = ValueAnimation(this, ValueUpdater.LambdaValueUpdater(this.progressRange!!) { view, progress ->
            updateProgress(view, progress)
        })
        animation.createAnimator(600L)?.apply {
            this@RingInternalLayerView.animator = this
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    this@RingInternalLayerView.animator = null
                    this@RingInternalLayerView.progressRange = null
                }

                override fun onAnimationCancel(animation: Animator) {
                    this@RingInternalLayerView.animator = null
                    this@RingInternalLayerView.progressRange = null
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val startAngle = -90f
        // Maps 0..100 to 0..360 degrees; 25 gives a 90° sweep from the top to three o'clock.
        val sweepAngle = (progressPercentage * 360f / 100)
        // Only right and bottom are updated; left and top stay 0 from construction, so the ring
        // fills the view.
        ringProperty.rect.run {
            right = width.toFloat()
            bottom = height.toFloat()
        }
        // useCenter true draws a filled wedge; the hole drawn next covers its centre.
        canvas.drawArc(ringProperty.rect, startAngle, sweepAngle, true, ringProperty.paint)
        changeProgressDraw?.invoke(sweepAngle)

        // With a 100 px view and borderWidth 8, the hole spans 8..92, leaving an 8 px band of the
        // wedge visible.
        holeProperty.rect.run {
            top = borderWidth
            left = borderWidth
            right = ringProperty.rect.right - borderWidth
            bottom = ringProperty.rect.bottom - borderWidth
        }
        canvas.drawArc(
            holeProperty.rect,
            0f,
            360f,
            true,
            holeProperty.paint
        )
    }

    companion object {
        /**
         * Runs for each animated value; assigning progressPercentage clamps it and invalidates, so
         * each frame redraws.
         */
        private fun updateProgress(view: View, nextValue: Number) {
            (view as? RingInternalLayerView)?.run {
                val progress = nextValue.toFloat()
                if (this.progressPercentage != progress) {
                    this.progressPercentage = progress
                } else Logger.log("skip animation : same value")
            }
        }
    }
}
