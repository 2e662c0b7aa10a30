// Stand-in for the MPAndroidChart chart library (com.github.PhilJay, not served by the registry here):
// own code, only the members this app calls. Points, series and the data a CombinedChart draws.
package com.github.mikephil.charting.data

import android.graphics.Color
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

open class Entry(var x: Float, var y: Float)

class BarEntry(x: Float, y: Float) : Entry(x, y)

abstract class DataSet<T : Entry>(entries: List<T>?, val label: String?) {
    /**
     * The list is copied, so entries added to the caller's list later are not drawn, unlike
     * MPAndroidChart, which keeps the given list.
     */
    val entries: List<T> = entries?.toList() ?: emptyList()
    var color: Int = Color.BLUE
        private set
    var axisDependency: YAxis.AxisDependency = YAxis.AxisDependency.LEFT
    /**
     * The text size and the draw-values flag are stored only, because this stub never draws value
     * labels.
     */
    var valueTextSize: Float = 10f
    var isDrawValuesEnabled: Boolean = true
        private set

    open val entryCount: Int get() = entries.size
    val yMin: Float get() = entries.minOfOrNull { it.y } ?: 0f
    val yMax: Float get() = entries.maxOfOrNull { it.y } ?: 0f
    val xMin: Float get() = entries.minOfOrNull { it.x } ?: 0f
    val xMax: Float get() = entries.maxOfOrNull { it.x } ?: 0f

    open fun getEntryForIndex(index: Int): T = entries[index]

    fun setColor(color: Int) {
        this.color = color
    }

    fun setDrawValues(enabled: Boolean) {
        isDrawValuesEnabled = enabled
    }
}

class BarDataSet(entries: List<BarEntry>?, label: String?) : DataSet<BarEntry>(entries, label)

class LineDataSet(entries: List<Entry>?, label: String?) : DataSet<Entry>(entries, label), ILineDataSet {
    var circleColor: Int = Color.BLUE
    var lineWidth: Float = 1f
    var isDrawCirclesEnabled: Boolean = true
        private set
    var isDrawCircleHoleEnabled: Boolean = true
        private set
    var isDashed: Boolean = false
        private set

    override fun getEntryForIndex(index: Int): Entry = entries[index]

    fun setDrawCircles(enabled: Boolean) {
        isDrawCirclesEnabled = enabled
    }

    fun setDrawCircleHole(enabled: Boolean) {
        isDrawCircleHoleEnabled = enabled
    }

    fun enableDashedLine(lineLength: Float, spaceLength: Float, phase: Float) {
        isDashed = lineLength > 0f
    }
}

class BarData(vararg sets: BarDataSet?) {
    val dataSets: List<BarDataSet> = sets.filterNotNull()
    val yMin: Float get() = dataSets.minOfOrNull { it.yMin } ?: 0f
    val yMax: Float get() = dataSets.maxOfOrNull { it.yMax } ?: 0f
}

class LineData(sets: List<ILineDataSet>) {
    val dataSets: List<LineDataSet> = sets.filterIsInstance<LineDataSet>()
}

class CombinedData {
    var barData: BarData? = null
        private set
    var lineData: LineData? = null
        private set

    fun setData(data: BarData) {
        barData = data
    }

    fun setData(data: LineData) {
        lineData = data
    }
}
