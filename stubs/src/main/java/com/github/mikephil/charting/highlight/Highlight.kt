// Stand-in for the MPAndroidChart chart library: own code, only the members this app calls.
package com.github.mikephil.charting.highlight

/** The touched point: its x, y and the index of its data set in the chart's line data. */
class Highlight(val x: Float, val y: Float, val dataSetIndex: Int)
