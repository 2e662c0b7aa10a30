/*
 * Parses nullable text into a FloatDimension holding its float value.
 */
package app.mapper2

import app.units.FloatDimension

/**
 * 浮動小数点を含む文字列を FloatDimension に変換する。数値でない場合は null。
 */
object FloatDimensionParser {
    @JvmStatic
    fun parseFloatWrapper(valueText: String?): FloatDimension? {
        if (valueText == null) return null
        // "2.5" yields FloatDimension(2.5f); non-numeric text such as "abc" yields null.
        val parsedValue = valueText.toFloatOrNull() ?: return null
        return FloatDimension(parsedValue)
    }
}
