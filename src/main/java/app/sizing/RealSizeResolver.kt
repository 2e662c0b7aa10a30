package app.sizing

import coil.size.Size

/** A [SizeResolver] that always returns the size passed to the constructor. */
data class RealSizeResolver(private val size: Size) : SizeResolver {
    /**
     * Returns the same size on every call; being a data class, two resolvers with equal sizes are
     * equal.
     */
    override suspend fun size(): Size {
        return size
    }
}
