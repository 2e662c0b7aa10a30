/*
 * Builds a plain ValueAnimator over the updater's int or float keyframes and hands each animated
 * value, together with the view, to the updater on every frame. A companion-level frameDelay,
 * changed only through applyFrameRate, is written into the process-wide ValueAnimator frame delay.
 * This happens when applyFrameRate runs and again whenever an animator is created.
 */
package app.animation2

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import app.animation.ViewAnimator
import app.config.AppConfig

class ValueAnimation(view: View, private val animation: ValueUpdater) : ViewAnimator(view) {
    companion object {
        /**
         * Shared by every instance, it holds 33 until applyFrameRate replaces it.
         */
        private var frameDelay = 33L

        /**
         * Stores frameRate() as the delay and applies it globally at once, skipping the set call
         * when the value already matches.
         */
        fun applyFrameRate(fps: AppConfig) {
            frameDelay = fps.frameRate().toLong()
            if (ValueAnimator.getFrameDelay() != fps.frameRate().toLong()) {
                ValueAnimator.setFrameDelay(fps.frameRate().toLong())
            }
        }
    }

    override fun createAnimator(duration: Long, startDelay: Long): Animator? {
        if (viewRef.get() == null) return null
        show()

        // Each createAnimator call sets the global delay back to frameDelay, which holds the value
        // last applied through applyFrameRate.
        if(ValueAnimator.getFrameDelay() != frameDelay) ValueAnimator.setFrameDelay(frameDelay)

        val animator = ValueAnimator()
        // The keyframe type picks setIntValues or setFloatValues, so animatedValue arrives as an
        // Int or a Float in the update listener.
        animation.animationValues.let{
            if(it is AnimationValues.IntValues) {
                val v = it.values
                animator.setIntValues(*v)
            }
            else if(it is AnimationValues.FloatValues) {
                val v = it.values
                animator.setFloatValues(*v)
            }
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                restoreLayerType()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        animator.duration = duration
        animator.startDelay = startDelay

        animator.addUpdateListener { animator ->
            val view = viewRef.get()
            // Frames that arrive after the view is gone are skipped; the animator itself keeps
            // running.
            if(view == null) return@addUpdateListener
            // Number covers both Int and Float keyframes, and each updater casts the value as it
            // needs.
            val value = animator.animatedValue as Number
            animation.updateView(view, value)
        }
        return animator
    }
}
