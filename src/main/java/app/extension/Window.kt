package app.extension

import android.util.DisplayMetrics
import android.view.Window
import android.view.WindowManager

/**
 * A null window is a no-op returning null.
 */
@Suppress("DEPRECATION")
fun Window?.clearLayoutNoLimits(): Unit? =
    this?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

@Suppress("DEPRECATION")
fun Window?.addLayoutNoLimits(): Unit? =
    this?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

/**
 * Real display height minus usable height, e.g. 2400 - 2274 = 126 px. Returns 0 for a null window
 * or when the difference is not positive.
 */
fun getNavigationBarHeight(window: Window?): Int {
    if (window == null) return 0

    val metrics1 = DisplayMetrics()

    @Suppress("DEPRECATION")
    window.windowManager.defaultDisplay.getMetrics(metrics1)
    val heightWithStatusBar = metrics1.heightPixels

    val metrics2 = DisplayMetrics()

    @Suppress("DEPRECATION")
    window.windowManager.defaultDisplay.getRealMetrics(metrics2)
    val heightWithoutStatusBar = metrics2.heightPixels

    return if (heightWithoutStatusBar > heightWithStatusBar) heightWithoutStatusBar - heightWithStatusBar else 0
}
