// Stand-in for the MPAndroidChart chart library: own code, only the members this app calls.
package com.github.mikephil.charting.listener

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight

interface OnChartValueSelectedListener {
    fun onValueSelected(e: Entry, h: Highlight?)
    fun onNothingSelected()
}
