package app.rounding

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Decimal rounding of floats. The value goes through its shortest decimal text, so 65.35f rounds
 * up to 65.4 as shown rather than down by its binary error.
 */
object FloatRounding {
    /** Half-up to the given number of decimals. */
    @JvmStatic
    fun round(value: Float, decimals: Int): Float = scale(value, decimals, RoundingMode.HALF_UP)

    @JvmStatic
    fun roundTo(value: Float, decimals: Int): Float = round(value, decimals)

    /** Towards negative infinity at the given number of decimals. */
    @JvmStatic
    fun floorTo(value: Float, decimals: Int): Float = scale(value, decimals, RoundingMode.FLOOR)

    private fun scale(value: Float, decimals: Int, mode: RoundingMode): Float =
        BigDecimal(value.toString()).setScale(decimals, mode).toFloat()
}
