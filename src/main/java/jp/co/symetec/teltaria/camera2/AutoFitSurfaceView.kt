package jp.co.symetec.teltaria.camera2

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceView
import kotlin.math.roundToInt

/**
 * [SurfaceView] that automatically resizes inside a parent container under the criteria
 * of its surface's aspect ratio.
 *
 * The view is scaled up to cover the container's layout while preserving
 * its aspect ratio.
 */
class AutoFitSurfaceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SurfaceView(context, attrs, defStyle) {

    private var aspectRatio = 0f

    /**
     * Sets the aspect ratio of the surface from size.
     *
     * Enables aspect preserved resizing.
     *
     * @param width the surface width
     * @param height the surface height
     */
    fun setAspectRatio(width: Int, height: Int) {
        // Zero is rejected as well, so aspectRatio is never zero or infinite after this call.
        require(width > 0 && height > 0) { "Size cannot be negative" }

        // Example: 1920 x 1080 gives about 1.78.
        aspectRatio = width.toFloat() / height
        holder.setFixedSize(width, height)
        requestLayout()
    }

    /**
     * Measure the dimensions of this view. Ensures the view
     * covers the parent while preserving the aspect ratio.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Width and height of the container provided during the layout
        val containerWidth = MeasureSpec.getSize(widthMeasureSpec)
        val containerHeight = MeasureSpec.getSize(heightMeasureSpec)

        // Zero means setAspectRatio has not been called yet.
        if (aspectRatio == 0f) {
            // Fall back to default layout when the aspect ratio of the surface is not set
            setMeasuredDimension(containerWidth, containerHeight)
        } else {
            // Use the ratio matching the orientation of the container
            val factor =
                if (containerWidth > containerHeight) aspectRatio else 1 / aspectRatio
            val surfaceWidth: Int
            val surfaceHeight: Int
            // Scale up the side that would otherwise be smaller than the container
            if (containerWidth < containerHeight * factor) {
                surfaceWidth = (containerHeight * factor).roundToInt()
                surfaceHeight = containerHeight
            } else {
                surfaceWidth = containerWidth
                surfaceHeight = (containerWidth / factor).roundToInt()
            }
            Log.d(
                TAG,
                "Measured dimensions set: $surfaceWidth x $surfaceHeight"
            )
            setMeasuredDimension(surfaceWidth, surfaceHeight)
        }
    }

    companion object {

        private val TAG = AutoFitSurfaceView::class.java.simpleName
    }
}
