/*
 * Window helpers that toggle the layout-no-limits flag on a nullable window and estimate the
 * navigation bar height from display metrics.
 */
package app.extension

import android.util.DisplayMetrics
import android.view.Window
import android.view.WindowManager

@Suppress("DEPRECATION")
fun Window?.clearLayoutNoLimits(): Unit? =
    this?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

@Suppress("DEPRECATION")
fun Window?.addLayoutNoLimits(): Unit? =
    this?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

fun getNavigationBarHeight(window: Window?): Int {
    if (window == null) return 0

    val appMetrics = DisplayMetrics()

    @Suppress("DEPRECATION")
    window.windowManager.defaultDisplay.getMetrics(appMetrics)
    val heightWithStatusBar = appMetrics.heightPixels

    val realMetrics = DisplayMetrics()

    @Suppress("DEPRECATION")
    window.windowManager.defaultDisplay.getRealMetrics(realMetrics)
    val heightWithoutStatusBar = realMetrics.heightPixels

    // The result is the real display height minus the app-usable height, e.g. 2400 − 2280 = 120
    // pixels. It is 0 when the two are equal or the window is null.
    return if (heightWithoutStatusBar > heightWithStatusBar) heightWithoutStatusBar - heightWithStatusBar else 0
}
