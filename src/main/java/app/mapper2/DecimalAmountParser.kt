/*
 * Parses nullable text into a DecimalAmount holding its float value.
 */
package app.mapper2

import app.measure.DecimalAmount

/**
 * 浮動小数点を含む文字列を DecimalAmount に変換する。数値でない場合は null。
 */
object DecimalAmountParser {
    @JvmStatic
    fun parseFloatWrapper(valueText: String?): DecimalAmount? {
        if (valueText == null) return null
        // "2.5" yields DecimalAmount(2.5f); non-numeric text such as "abc" yields null.
        val parsedValue = valueText.toFloatOrNull() ?: return null
        return DecimalAmount(parsedValue)
    }
}
