/*
 * Base for float amounts. Every value is passed through FloatRounding.round(value, 1) before it is
 * stored. String input is parsed first, and unparseable text becomes zero. Ordering, equality and
 * hashing all use that stored value, so any two subclasses holding the same value are equal.
 */
package app.measure

import app.legacy.NumberParser
import app.rounding.FloatRounding

abstract class DecimalBase : Comparable<DecimalBase> {
    val value: Float

    constructor(floatValue: Float) {
        this.value = FloatRounding.round(floatValue, 1)
    }

    /**
     * When parseFloat returns null, the value falls back to 0.0f, so bad text equals a zero
     * amount.
     */
    constructor(stringValue: String) : this(NumberParser.parseFloat(stringValue) ?: 0.0f)

    override operator fun compareTo(other: DecimalBase) = value.compareTo(other.value)

    override fun equals(other: Any?): Boolean {
        // A non-DecimalBase argument yields null, which never equals a Float. Any two subclasses
        // with matching values compare equal.
        return this.value == (other as? DecimalBase)?.value
    }

    override fun hashCode(): Int {
        // value == 0.0f also holds for -0.0f. Both zeros therefore hash to 0, which matches equals
        // treating them as equal.
        return if (value == 0.0f) 0 else value.hashCode()
    }

    companion object {
        fun isNonPositive(value: String?): Boolean {
            // A null string counts as non-positive without being parsed.
            return (value == null || (NumberParser.parseFloat(value) ?: 0.0f <= 0.0f))
        }
    }
}
