/*
 * Wraps a Size and exposes its longer and shorter side, so 1080x1920 and 1920x1080 compare
 * equally: both have longSide 1920 and shortSide 1080.
 */
package app.camera2

import android.util.Size
import kotlin.math.max
import kotlin.math.min

class SmartSize(width: Int, height: Int) {
    val size = Size(width, height)
    val longSide: Int = max(size.width, size.height)
    val shortSide: Int = min(size.width, size.height)

    /**
     * Prints long by short, not width by height.
     */
    override fun toString() = "SmartSize(${longSide}x${shortSide})"
}
