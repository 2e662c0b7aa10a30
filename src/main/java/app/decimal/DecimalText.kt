/*
 * Reshapes decimal number text by splitting it at the point into integer and fraction parts, with
 * isValidNumber gating the input. normalizeDecimal strips trailing fraction zeros. truncateToScale
 * does the same after half-up rounding through BigDecimal. Invalid text comes back unchanged, and
 * the DecimalText object exposes the same calls.
 */
package app.decimal

import io.Logger
import java.math.BigDecimal

fun String.truncateDecimal(maxDecimals: Int): String = truncateToScale(maxDecimals)

/** Drops trailing zeros of the fraction part; returns only the integer part when the fraction is zero. */
fun String.normalizeDecimal(): String {
    if (!isValidNumber()) return this

    val integer = getIntegerPart(this)
    if (!hasFraction(this)) return integer

    var fraction = getFractionPart(this)
    // For example, "5.000" stops here as "5", while "1.2300" loses its trailing zeros below to
    // give "1.23".
    if (fraction.toDouble() == 0.0) return integer

    var output = this
    try {
        while (fraction[fraction.length - 1] == '0') {
            fraction = fraction.slice(IntRange(0, fraction.length - 2))
        }
        output = "$integer.$fraction"
    } catch (e: Throwable) {
        Logger.log(e, e.message)
    }
    return output
}

fun getIntegerPart(raw: String?): String {
    if (raw == null) return "0"

    // Regex split keeps empty pieces, so ".5" gives an integer part of "0" and "5." counts as
    // having a fraction.
    val splitResult = Regex("\\.").split(raw, 0).toTypedArray()
    val integerPart = splitResult[0]
    return if (integerPart.isEmpty()) "0" else integerPart
}

fun getFractionPart(raw: String?): String {
    if (raw == null) return "0"
    if (!hasFraction(raw)) return "0"

    val splitResult = Regex("\\.").split(raw, 0).toTypedArray()
    val fractionPart = splitResult[1]
    return if (fractionPart.isEmpty()) "0" else fractionPart
}

fun hasFraction(raw: String?): Boolean {
    if (raw == null) return false

    val splitResult = Regex("\\.").split(raw, 0).toTypedArray()
    // Only text with exactly one point counts; "1.2.3" splits into three pieces and returns false.
    return splitResult.size == 2
}

fun String.isValidNumber(): Boolean {
    // Empty pieces are skipped, so "5." and ".5" pass while "" and "." fail.
    if (this == ".") return false

    val splitResult = Regex("\\.").split(this, 0).toTypedArray()
    val integerPart = splitResult[0]
    if (!hasFraction(this)) {
        if (integerPart.isEmpty()) return false
    }

    for (part in splitResult) {
        if (part.isEmpty()) continue
        if (part.toDoubleOrNull() == null) return false
    }
    return true
}

/** Rounds half up to at most [maxDecimals] fraction digits, then drops trailing zeros and a dangling point. */
fun String.truncateToScale(maxDecimals: Int): String {
    if (!isValidNumber()) return this

    val integer = getIntegerPart(this)
    if (!hasFraction(this)) return integer

    val fraction = getFractionPart(this)
    if (fraction.toDouble() == 0.0) return integer

    var output = this
    var normalized = if (maxDecimals < fraction.length) {
        // Rounding happens only when the fraction is longer than allowed. With 2 decimals, "1.235"
        // becomes "1.24" and "1.996" becomes "2.00", which is trimmed below to "2".
        BigDecimal(this).setScale(maxDecimals, 4).toPlainString()
    } else {
        this
    }
    try {
        // Only zeros after the decimal point may be dropped
        if (normalized.contains('.')) {
            while (normalized.last() == '0') {
                normalized = normalized.dropLast(1)
            }
            if (normalized.last() == '.') {
                normalized = normalized.dropLast(1)
            }
        }
        output = normalized
    } catch (e: Throwable) {
        Logger.log(e, e.message)
    }
    return output
}

/** The same conversions called as DecimalText.truncateDecimal(text, n) and DecimalText.truncateToScale(text, n). */
object DecimalText {
    /**
     * Both calls delegate to the String extensions, so their results match exactly.
     */
    fun truncateDecimal(value: String, maxDecimals: Int): String = value.truncateDecimal(maxDecimals)

    fun truncateToScale(value: String, maxDecimals: Int): String = value.truncateToScale(maxDecimals)
}
