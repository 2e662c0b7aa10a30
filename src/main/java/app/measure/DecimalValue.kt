/*
 * Standalone float value with the same rounding, string fallback and comparison rules as
 * DecimalBase. It is not a DecimalBase subtype, so it never equals one.
 */
package app.measure

import app.legacy.NumberParser
import app.rounding.FloatRounding

class DecimalValue : Comparable<DecimalValue> {
    val value: Float

    constructor(floatValue: Float) {
        this.value = FloatRounding.round(floatValue, 1)
    }

    constructor(stringValue: String) : this(NumberParser.parseFloat(stringValue) ?: 0.0f)

    override operator fun compareTo(other: DecimalValue) = value.compareTo(other.value)

    override fun equals(other: Any?): Boolean {
        // Only another DecimalValue can be equal; any other type gives null and false.
        return this.value == (other as? DecimalValue)?.value
    }

    override fun hashCode(): Int {
        // -0.0f passes the zero check, so it hashes like 0.0f and stays consistent with equals.
        return (if (value == 0.0f) 0.0f else value).hashCode()
    }

    companion object {
        fun isNonPositive(value: String?): Boolean {
            return (value == null || (NumberParser.parseFloat(value) ?: 0.0f <= 0.0f))
        }
    }
}
