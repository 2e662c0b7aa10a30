/*
 * Pairs a lower value and an upper value of the same type, and is covariant in T.
 */
package types2

internal data class ApproximationBounds<out T>(
        val lower: T,
        val upper: T
)
