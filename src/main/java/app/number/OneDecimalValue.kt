package app.number

import java.math.BigDecimal

class OneDecimalValue private constructor(floatString: String) :
    DecimalPlaceValue(floatString, scale = 1) {
    /**
     * Anything that is not a OneDecimalValue, null included, leaves the sum unchanged.
     */
    operator fun plus(other: Any?): OneDecimalValue {
        return if (other is OneDecimalValue) {
            Factory.parseOrZero((decimal + other.decimal).toString())
        } else {
            this
        }
    }

    /**
     * A zero divisor returns this unchanged. Otherwise the quotient keeps scale 1, e.g. 1.0 / 3
     * gives 0.3.
     */
    fun dividedBy(value: Int): OneDecimalValue {
        if (value == 0) return this
        return Factory.parseOrZero(decimal.divide(BigDecimal(value), BigDecimal.ROUND_HALF_UP).toString())
    }

    companion object Factory {
        fun parseOrZero(text: String?): OneDecimalValue = parseOrNull(text) ?: OneDecimalValue("0")

        // Only text that parses as a decimal is accepted.
        fun parseOrNull(text: String?): OneDecimalValue? {
            return text
                ?.let {
                    // The decimal parse only gates; the original text is what gets rounded.
                    it.toBigDecimalOrNull()
                        ?.run { OneDecimalValue(it) }
                }
        }
    }
}
