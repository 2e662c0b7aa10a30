// Stand-in for the MPAndroidChart chart library (com.github.PhilJay, not served by the registry here):
// own code, only the members this app calls. A View that draws the bar and line series of its
// CombinedData on a Canvas against a left and a right y axis, shows a window of the x range, and
// reports the point nearest a tap.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.DataSet
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import kotlin.math.abs

class CombinedChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val description = Description()
    val legend = Legend()
    val xAxis = XAxis()
    val axisLeft = YAxis(YAxis.AxisDependency.LEFT)
    val axisRight = YAxis(YAxis.AxisDependency.RIGHT)
    /**
     * The flag is stored but never read, so a double tap does nothing here, while MPAndroidChart
     * zooms in on a double tap when it is on.
     */
    var isDoubleTapToZoomEnabled = true
    private var noDataText = ""
    private var listener: OnChartValueSelectedListener? = null
    private var visibleRange: Float? = null
    private var viewStartX: Float? = null

    var data: CombinedData? = null
    val combinedData: CombinedData? get() = data

    // axis labels at the library's default 10dp
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 10f * context.resources.displayMetrics.density }

    fun setNoDataText(text: String) {
        noDataText = text
        invalidate()
    }

    /**
     * These four scale and pinch settings are ignored and the stub has no zoom gestures, whereas
     * MPAndroidChart turns its zoom gestures on or off with them.
     */
    fun setScaleEnabled(enabled: Boolean) = Unit
    fun setScaleXEnabled(enabled: Boolean) = Unit
    fun setScaleYEnabled(enabled: Boolean) = Unit
    fun setPinchZoom(enabled: Boolean) = Unit

    fun setOnChartValueSelectedListener(l: OnChartValueSelectedListener?) {
        listener = l
    }

    /**
     * Only maxXRange is kept, as the visible width from the window's start; minXRange is ignored,
     * unlike MPAndroidChart, which limits zooming by both bounds.
     */
    fun setVisibleXRange(minXRange: Float, maxXRange: Float) {
        visibleRange = maxXRange
    }

    fun moveViewToX(xValue: Float) {
        viewStartX = xValue
        invalidate()
    }

    private fun allSets(): List<DataSet<out Entry>> =
        (data?.barData?.dataSets.orEmpty() + data?.lineData?.dataSets.orEmpty())

    private fun xWindow(): Pair<Float, Float> {
        val sets = allSets().filter { it.entryCount > 0 }
        val min = if (xAxis.hasCustomMinimum()) xAxis.axisMinimum else sets.minOfOrNull { it.xMin } ?: 0f
        val max = if (xAxis.hasCustomMaximum()) xAxis.axisMaximum else sets.maxOfOrNull { it.xMax } ?: 1f
        val start = viewStartX ?: min
        val end = visibleRange?.let { start + it } ?: max
        return start to (if (end > start) end else start + 1f)
    }

    private fun yWindow(axis: YAxis): Pair<Float, Float> {
        val sets = allSets().filter { it.axisDependency == axis.dependency && it.entryCount > 0 }
        val min = if (axis.hasCustomMinimum()) axis.axisMinimum else sets.minOfOrNull { it.yMin } ?: 0f
        val max = if (axis.hasCustomMaximum()) axis.axisMaximum else sets.maxOfOrNull { it.yMax } ?: 1f
        return min to (if (max > min) max else min + 1f)
    }

    private fun px(x: Float, w: Pair<Float, Float>) = PAD + (x - w.first) / (w.second - w.first) * (width - 2 * PAD)
    private fun py(y: Float, w: Pair<Float, Float>) = height - PAD - (y - w.first) / (w.second - w.first) * (height - 2 * PAD)
    private fun axisOf(set: DataSet<out Entry>) = if (set.axisDependency == YAxis.AxisDependency.LEFT) axisLeft else axisRight

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (allSets().none { it.entryCount > 0 }) {
            paint.color = Color.GRAY
            canvas.drawText(noDataText, PAD, height / 2f, paint)
            return
        }
        val xw = xWindow()
        paint.pathEffect = null
        for ((axis, labelX) in listOf(axisLeft to 0f, axisRight to width - PAD)) {
            if (!axis.isEnabled) continue
            val yw = yWindow(axis)
            paint.color = axis.textColor
            for (i in 0 until axis.labelCount) {
                val v = yw.first + (yw.second - yw.first) * i / (axis.labelCount - 1).coerceAtLeast(1)
                canvas.drawText(axis.format(v), labelX, py(v, yw), paint)
            }
            for (line in axis.limitLines) {
                paint.color = line.lineColor
                paint.pathEffect = if (line.dashed) DashPathEffect(floatArrayOf(8f, 4f), 0f) else null
                canvas.drawLine(PAD, py(line.limit, yw), width - PAD, py(line.limit, yw), paint)
            }
            paint.pathEffect = null
        }
        paint.color = xAxis.textColor
        var x = kotlin.math.ceil(xw.first)
        val step = (xAxis.granularity.coerceAtLeast(1f) * ((xw.second - xw.first) / 7f).coerceAtLeast(1f)).toInt().toFloat()
        while (x <= xw.second) {
            canvas.drawText(xAxis.format(x), px(x, xw), height.toFloat() - 4f, paint)
            x += step
        }
        data?.barData?.dataSets?.forEach { set ->
            val yw = yWindow(axisOf(set))
            paint.color = set.color
            val half = (width - 2 * PAD) / (xw.second - xw.first) * 0.35f
            set.entries.forEach { e ->
                canvas.drawRect(px(e.x, xw) - half, py(e.y, yw), px(e.x, xw) + half, py(yw.first, yw), paint)
            }
        }
        data?.lineData?.dataSets?.forEach { set ->
            val yw = yWindow(axisOf(set))
            paint.color = set.color
            paint.strokeWidth = set.lineWidth * 2f
            paint.pathEffect = if (set.isDashed) DashPathEffect(floatArrayOf(8f, 4f), 0f) else null
            set.entries.zipWithNext().forEach { (a, b) ->
                canvas.drawLine(px(a.x, xw), py(a.y, yw), px(b.x, xw), py(b.y, yw), paint)
            }
            paint.pathEffect = null
            if (set.isDrawCirclesEnabled) {
                paint.color = set.circleColor
                set.entries.forEach { canvas.drawCircle(px(it.x, xw), py(it.y, yw), 6f, paint) }
            }
        }
    }

    /**
     * A selection fires on ACTION_UP at the entry nearest by x alone, with line sets searched
     * before bar sets. The index passed is the set's place in that joined list, so the first bar
     * set gets the number of line sets. Neither legend nor description is ever drawn.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_UP) return true
        val xw = xWindow()
        val lines = data?.lineData?.dataSets.orEmpty()
        val bars = data?.barData?.dataSets.orEmpty()
        val candidates = (lines + bars).flatMapIndexed { index, set -> set.entries.map { Triple(index, it, set) } }
        val nearest = candidates.minByOrNull { abs(px(it.second.x, xw) - event.x) }
        if (nearest == null) {
            listener?.onNothingSelected()
        } else {
            listener?.onValueSelected(nearest.second, Highlight(nearest.second.x, nearest.second.y, nearest.first))
        }
        performClick()
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    private companion object {
        const val PAD = 48f
    }
}
