/*
 * Two-place decimal that can only be built through its Factory: parsing gates the text, and sums
 * and quotients go back through their string form, so every result is rounded to two places again.
 */
package app.number

import java.math.BigDecimal

class TwoDecimalValue private constructor(floatString: String) :
    DecimalPlaceValue(floatString, scale = 2) {
    operator fun plus(other: TwoDecimalValue?): TwoDecimalValue {
        return if (other == null) this else Factory.parseOrZero((decimal + other.decimal).toString())
    }

    fun dividedBy(value: Int): TwoDecimalValue {
        if (value == 0) return this
        // divide keeps this value's scale of 2 and rounds half-up, so 1.00 / 3 gives 0.33;
        // dividing by zero returns this unchanged.
        return Factory.parseOrZero(decimal.divide(BigDecimal(value), BigDecimal.ROUND_HALF_UP).toString())
    }

    companion object Factory {
        fun parseOrZero(text: String?): TwoDecimalValue =
            parseOrNull(text) ?: TwoDecimalValue("0")

        fun orZero(value: TwoDecimalValue?): TwoDecimalValue = value ?: TwoDecimalValue("0")

        // Only text that parses as a decimal is accepted.
        fun parseOrNull(text: String?): TwoDecimalValue? {
            return text
                ?.let {
                    // The decimal parse only gates; the original text is what gets rounded.
                    it.toBigDecimalOrNull()
                        ?.run { TwoDecimalValue(it) }
                }
        }
    }
}
