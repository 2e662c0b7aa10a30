/*
 * Sizes the four bars and the goal-zone band of a meal-balance graph to the container's measured
 * width. refresh draws at once when the container already has a width. Otherwise it registers a
 * global-layout listener, which draws on the first pass with a positive width and then unregisters
 * itself. The row binding is inflated once and cached in the container's tag, so repeated draws
 * reuse the same views. After a draw, data is cleared, and a deferred draw also drops the
 * container.
 */
package app.advice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import app.nutrition.graph.BarElementUiModel
import app.nutrition.graph.MealBalanceBarGraphProperty
import app.overlay.setVisibleIf
import app.ui.binding.AdviceGraphBarBinding

class BarGraphBinder internal constructor(var data: MealBalanceBarGraphProperty?, c: ViewGroup?) {
    var container: ViewGroup? = c

    fun refresh() {
        val c = container ?: return
        data ?: return

        val width = c.width
        when {
            width > 0 -> {
                draw()
                data = null
            }
            else -> awaitLayout()
        }
    }

    /**
     * A null bar hides its view. Otherwise the bar's width is its percent times xScale, and
     * layoutParams is reassigned only when that width differs, which avoids requesting a needless
     * layout.
     */
    private fun bindBar(view: View, bar: BarElementUiModel?, xScale: Float) {
        view.setVisibleIf(bar != null)

        if (bar == null) return
        val layoutParams = view.layoutParams
        val width = (bar.widthRatioPercent * xScale).toInt()
        if (layoutParams.width != width) {
            layoutParams.width = width
            view.layoutParams = layoutParams
        }
        bar.customBarColor?.let { view.setBackgroundColor(it) }
    }

    private fun draw() {
        val data = data ?: return
        val container = container ?: return

        // Half the container width stands for 100 percent. For example, a width of 600 gives 300
        // and an xScale of 3.0, so a 50 percent bar is 150 px wide and 200 percent spans the whole
        // width.
        val maximumPercentValue = container.width / 2
        val xScale = maximumPercentValue / 100.0f
        val context = container.context

        val viewBinding: AdviceGraphBarBinding =
            container.tag as? AdviceGraphBarBinding
                ?: (AdviceGraphBarBinding.inflate(LayoutInflater.from(context), container, true))
                    .also { container.tag = it }

        bindBar(viewBinding.normalFoodBar, data.normalFood, xScale)
        bindBar(viewBinding.alcoholBar, data.alcohol, xScale)
        bindBar(viewBinding.snacksBar, data.sweets, xScale)
        bindBar(viewBinding.supplementBar, data.supplement, xScale)

        with(viewBinding.goalZone) {
            val params = layoutParams
            val zoneWidth = ((data.goalZoneUpperLimitRatioPercent - data.goalZoneLowerLimitRatioPercent) * xScale).toInt()
            if (params.width != zoneWidth) {
                params.width = zoneWidth
                layoutParams = params
            }
            val xPos = data.goalZoneLowerLimitRatioPercent * xScale
            val didChange = this.translationX == xPos
            if (!didChange) {
                this.translationX = xPos
            }
        }
    }

    private fun awaitLayout() {
        val view = container ?: return
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // If the container has been set to null before a usable layout arrives, the
                // listener unregisters without drawing.
                val container = container ?: run {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    return
                }
                val maximumOffset = container.width
                if (maximumOffset > 0) {
                    container.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    draw()
                    data = null
                    this@BarGraphBinder.container = null
                }
            }
        })
    }
}
