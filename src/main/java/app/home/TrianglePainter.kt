/*
 * Fills an upward-pointing triangle across the whole draw area, apex at top centre and base along
 * the bottom, as the tooltip arrow.
 */
package app.home

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawScope

internal val TrianglePainter: (DrawScope.() -> Unit) = {
    val trianglePath = Path().apply {
        moveTo(x = 0f, y = size.height)
        lineTo(x = size.width / 2, y = 0f)
        lineTo(x = size.width, y = size.height)
    }
    drawPath(path = trianglePath, brush = SolidColor(Color(0xFF1B8DFC)))
}
