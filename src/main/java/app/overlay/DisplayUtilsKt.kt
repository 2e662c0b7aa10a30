/*
 * Context extensions that convert dp to pixels and read the screen width. The density is read once
 * and cached in a file-level variable shared by every caller.
 */
package app.overlay

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.view.WindowManager
import kotlin.math.roundToInt

// region Display Units (dp/px)

private var cachedDensity = -1f

fun Context.getDensity(): Float {
    // -1 marks a density that has not been read yet. After the first call, later changes to the
    // display density are not picked up.
    if (cachedDensity == -1f) {
        cachedDensity = resources.displayMetrics.density
    }
    return cachedDensity
}

fun Context.scaleDp(dp: Float): Float {
    // Example: at density 2.625, scaleDp(16f) gives 42f.
    return dp * getDensity()
}

fun Context.getScreenWidth(): Int {
    return (this.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        .let { it.defaultDisplay }
        .let { display ->
            Point().apply {
                display.getSize(this)
            }
        }
        .x
}

/**
 * Uses the system resources instead of a Context. Example: 10 dp at density 2.625 is 26.25, which
 * rounds to 26.
 */
fun roundDpToPx(dp: Int): Int {
    return (dp * Resources.getSystem().displayMetrics.density).roundToInt()
}

// endregion
