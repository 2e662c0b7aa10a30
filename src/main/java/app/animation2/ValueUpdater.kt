/*
 * Applies each animated number to a view, either through a caller's lambda or by writing it as the
 * layout width.
 */
package app.animation2

import android.view.View

sealed class ValueUpdater(val animationValues: AnimationValues) {
    abstract fun updateView(view: View, next: Number)

    class LambdaValueUpdater(animationValues: AnimationValues, private val onAnimate: (view: View, value: Number) -> Unit) : ValueUpdater(animationValues) {
        override fun updateView(view: View, next: Number) {
            onAnimate(view, next)
        }
    }

    class LayoutWidthUpdater(animationValues: AnimationValues.IntValues) : ValueUpdater(animationValues) {
        override fun updateView(view: View, next: Number) {
            view.layoutParams = view.layoutParams.apply {
                // The Int cast holds because this updater accepts only IntValues, which
                // ValueAnimation feeds through setIntValues. Reassigning layoutParams makes the
                // view lay out at the new width.
                width = next as Int
            }
        }
    }
}
