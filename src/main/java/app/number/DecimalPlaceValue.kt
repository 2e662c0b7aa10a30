/*
 * Fixed-scale decimal parsed from text: the constructor rounds half-up to the subclass's scale
 * once, and equality, hashing and toString all derive from that rounded value.
 */
package app.number

import app.decimal.normalizeDecimal
import app.text.orDefault
import java.math.BigDecimal

abstract class DecimalPlaceValue(floatString: String, scale: Int) {
    /**
     * At scale 2, "1.005" becomes 1.01; BigDecimal throws NumberFormatException if the text does
     * not parse.
     */
    protected val decimal: BigDecimal = run {
        BigDecimal(floatString.orDefault())
            .setScale(scale, BigDecimal.ROUND_HALF_UP)
    }

    private val plainText: String = decimal.toString()

    val displayText: String = plainText.normalizeDecimal()
    val isZero: Boolean = decimal.toFloat() == 0f
    val isNonZero: Boolean = !isZero

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A OneDecimalValue never equals a TwoDecimalValue, even at the same value.
        if (javaClass != other?.javaClass) return false

        other as DecimalPlaceValue

        if (decimal != other.decimal) return false

        return true
    }

    override fun hashCode(): Int {
        return decimal.hashCode()
    }

    override fun toString(): String = plainText
}
