// Stand-in for the MPAndroidChart chart library (com.github.PhilJay, not served by the registry here):
// own code, only the members this app calls. Axis, legend, description and limit-line settings.
package com.github.mikephil.charting.components

import android.graphics.Color
import com.github.mikephil.charting.formatter.IAxisValueFormatter

open class ComponentBase {
    var isEnabled: Boolean = true
    var textColor: Int = Color.DKGRAY
}

class Description : ComponentBase()

class Legend : ComponentBase()

class LimitLine(val limit: Float) {
    var lineColor: Int = Color.RED
    var dashed: Boolean = false

    /**
     * Only whether lineLength is positive is kept; the lengths and phase are ignored, and the
     * chart always dashes 8 on, 4 off.
     */
    fun enableDashedLine(lineLength: Float, spaceLength: Float, phase: Float) {
        dashed = lineLength > 0f
    }
}

open class AxisBase : ComponentBase() {
    var granularity: Float = 1f
    /**
     * This is stored only, since the chart applies granularity whether or not it is set, unlike
     * MPAndroidChart, where granularity counts only when enabled.
     */
    var isGranularityEnabled: Boolean = false
    var valueFormatter: IAxisValueFormatter? = null
    var labelCount: Int = 6
        private set
    var gridDashed: Boolean = false
        private set
    var isDrawGridLinesEnabled: Boolean = true
        private set
    var isDrawAxisLineEnabled: Boolean = true
        private set
    var isDrawLimitLinesBehindDataEnabled: Boolean = false
        private set
    val limitLines = ArrayList<LimitLine>()
    private var customMin: Float? = null
    private var customMax: Float? = null

    var axisMinimum: Float
        get() = customMin ?: 0f
        set(value) { customMin = value }
    var axisMaximum: Float
        get() = customMax ?: 0f
        set(value) { customMax = value }

    fun hasCustomMinimum() = customMin != null
    fun hasCustomMaximum() = customMax != null

    fun setLabelCount(count: Int, force: Boolean) {
        labelCount = count
    }

    fun enableGridDashedLine(lineLength: Float, spaceLength: Float, phase: Float) {
        gridDashed = lineLength > 0f
    }

    fun setDrawGridLines(enabled: Boolean) { isDrawGridLinesEnabled = enabled }
    fun setDrawAxisLine(enabled: Boolean) { isDrawAxisLineEnabled = enabled }
    fun setDrawLimitLinesBehindData(enabled: Boolean) { isDrawLimitLinesBehindDataEnabled = enabled }

    fun addLimitLine(line: LimitLine) {
        limitLines.add(line)
    }

    fun format(value: Float): String =
        valueFormatter?.getFormattedValue(value, this) ?: String.format(java.util.Locale.US, "%.1f", value)
}

class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM }

    var position: XAxisPosition = XAxisPosition.TOP
}

class YAxis(val dependency: AxisDependency) : AxisBase() {
    enum class AxisDependency { LEFT, RIGHT }
}
