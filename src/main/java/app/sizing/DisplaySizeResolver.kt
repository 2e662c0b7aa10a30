package app.sizing

import android.content.Context
import coil.size.Size

/** A [SizeResolver] that computes the size from the current device's display metrics. */
data class DisplaySizeResolver(private val context: Context) : SizeResolver {

    override suspend fun size(): Size {
        val displayMetrics = context.resources.displayMetrics
        // Metrics are read on every call, so a rotation or display change between loads gives a
        // new size.
        return Size(displayMetrics.widthPixels, displayMetrics.heightPixels)
    }
}
