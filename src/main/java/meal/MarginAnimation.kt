/*
 * Animates a view's top margin from one value to another over 300 ms. On each frame it rewrites
 * the view's MarginLayoutParams and requests a layout pass.
 */
package meal

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

class MarginAnimation(
    private val targetView: View,
    private val fromMargin: Float,
    private val toMargin: Float
) : Animation() {
    init {
        duration = 300
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // The target must already use MarginLayoutParams, or this cast throws on the first frame.
        val lp = targetView.layoutParams as ViewGroup.MarginLayoutParams

        // The interpolation is linear: from 100 to 20 at time 0.25 gives 100 - 80 * 0.25 = 80, and
        // toInt then truncates any fraction.
        val margin = fromMargin - (fromMargin - toMargin) * interpolatedTime
        lp.topMargin = margin.toInt()

        targetView.requestLayout()
    }
}
