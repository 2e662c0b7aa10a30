// Stand-in for the MPAndroidChart chart library: own code, only the members this app calls.
package com.github.mikephil.charting.interfaces.datasets

import com.github.mikephil.charting.data.Entry

/** A line series as the chart reads it. */
interface ILineDataSet {
    val entryCount: Int
    fun getEntryForIndex(index: Int): Entry
}
