/*
 * Parses nullable text into a DecimalValue holding its float value.
 */
package app.mapper2

import app.measure.DecimalValue

/**
 * 浮動小数点を含む文字列を DecimalValue に変換する。数値でない場合は null。
 */
object DecimalValueParser {
    @JvmStatic
    fun parseFloatWrapper(valueText: String?): DecimalValue? {
        if (valueText == null) return null
        // "2.5" yields DecimalValue(2.5f); non-numeric text such as "abc" yields null.
        val parsedValue = valueText.toFloatOrNull() ?: return null
        return DecimalValue(parsedValue)
    }
}
