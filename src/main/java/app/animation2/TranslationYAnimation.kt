/*
 * Builds an ObjectAnimator that drives the view's translationY through the given keyframes, using
 * the caller's duration and start delay. It returns null when viewRef yields no view; otherwise it
 * calls show() first, and restoreLayerType() runs when the animation ends.
 */
package app.animation2

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import app.animation.ViewAnimator

class TranslationYAnimation(view: View, private val translationY: AnimationValues.FloatValues) : ViewAnimator(view) {
    override fun createAnimator(duration: Long, startDelay: Long): Animator? {
        val view = viewRef.get()
        if (view == null) return null

        show()

        // With a single value, the animator runs from the current translationY to that value.
        val animator = ObjectAnimator.ofFloat(view, "translationY", *translationY.values)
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

        return animator
    }
}
