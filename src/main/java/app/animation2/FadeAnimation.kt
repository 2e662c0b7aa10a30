/*
 * Builds an alpha ObjectAnimator for one view, either a fixed fade in or out or a run through
 * given alpha keyframes. Each constructor sets one of the two fields, and createAnimator picks its
 * branch by whichever is non-null. The added listener makes the view VISIBLE when the animation
 * starts and sets it GONE at the end if it finished at alpha 0.
 */
package app.animation2

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import app.animation.ViewAnimator

class FadeAnimation : ViewAnimator {
    private var alphaValues: AnimationValues.FloatValues? = null
    private var show: Boolean? = null

    constructor(view: View, show: Boolean) : super(view) {
        this.show = show
    }

    constructor(view: View, alpha: AnimationValues.FloatValues) : super(view) {
        this.alphaValues = alpha
    }

    override fun createAnimator(duration: Long, startDelay: Long): Animator? {
        val view = viewRef.get()
        if (view == null) return null

        show()
        val animator = when {
            show != null -> {
                val show = show!!
                // When show is true, alpha runs from 0 to 1; when it is false, alpha runs from 1
                // to 0.
                val from = if (show) 0f else 1f
                val to = if (show) 1f else 0f
                // A fade-in starts INVISIBLE at alpha 0, and onAnimationStart then switches it to
                // VISIBLE.
                view.visibility = if(show) View.INVISIBLE else View.VISIBLE
                view.alpha = from
                ObjectAnimator.ofFloat(view, "alpha", from, to)
            }
            alphaValues != null -> {
                val alphaValues = alphaValues!!
                // The first keyframe sets the start state, so at least one value is required; for
                // example, values 0 and 0.5 start the view INVISIBLE at alpha 0.
                view.visibility = if(alphaValues.values[0] > 0f ) View.VISIBLE else View.INVISIBLE
                view.alpha = alphaValues.values[0]
                ObjectAnimator.ofFloat(view, "alpha", *alphaValues.values)
            }
            else -> null
        }

        animator?.apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    restoreLayerType()

                    // A view that ends above alpha 0, such as a fade-in ending at 1, is left as it
                    // is.
                    val opacity = viewRef.get()?.takeIf{it.alpha == 0f}?.takeIf{it.visibility != View.GONE}
                    opacity?.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                    viewRef.get()?.apply{if(this.visibility != View.VISIBLE) this.visibility = View.VISIBLE }
                }
            })
            this.duration = duration
            this.startDelay = startDelay
        }
        return animator
    }
}
