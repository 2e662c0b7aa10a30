package app.sizing

import androidx.annotation.MainThread
import coil.size.Size

/**
 * Resolves the target size of an image.
 */
interface SizeResolver {

    /**
     * The created resolver returns the given size unchanged and never suspends.
     */
    companion object {

        /**
         * Create a [SizeResolver] from an exact size.
         */
        fun create(size: Size): SizeResolver = RealSizeResolver(size = size)
    }

    /**
     * Returns the size the image should be loaded at.
     */
    @MainThread
    suspend fun size(): Size

}
