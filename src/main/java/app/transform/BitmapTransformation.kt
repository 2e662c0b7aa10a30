package app.transform

import android.graphics.Bitmap
import bitmap.ReusableBitmapPool
import coil.size.Size

/**
 * An interface that allows editing a [Bitmap] that has been loaded by Coil.
 */
interface BitmapTransformation {

    /** Edit the input [Bitmap] and return it. */
    suspend fun transform(pool: ReusableBitmapPool, input: Bitmap, size: Size): Bitmap

    /**
     * Implementations must return a string that uniquely represents the current transformation.
     */
    fun key(): String
}
