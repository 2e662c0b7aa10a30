/*
 * Holds up to three rows, each a string list read by position: name, weight, fat, stock level and
 * count. Getters parse the strings, treating missing or unparseable numbers as 0, and round them
 * for display.
 */
package app.dailyrecord

import app.rounding.FloatRounding
import domain.StockLevel

class RecordSet(
	val first: RecordLine?,
	val second: RecordLine?,
	val third: RecordLine?,
) {
	class RecordLine : ArrayList<String>() {
		val name get() = getOrNull(0) ?: ""
		val weightText get() = FloatRounding.round(weightValue, 0).toInt().toString()

		val weightValue get() = getOrNull(1)?.toFloatOrNull() ?: 0.0f
		val fatValue get() = getOrNull(2)?.toFloatOrNull() ?: 0.0f
		private val stockValue get() = getOrNull(3)
		private val countValue get() = getOrNull(4)?.toFloatOrNull() ?: 0.0f

		/**
		 * A missing stock column gives JustRight.
		 */
		val level: StockLevel get() = stockValue?.let { StockLevel.fromValue(it) } ?: StockLevel.JustRight
		/**
		 * A literal "-" in the fat column is shown as-is instead of a number.
		 */
		val fatText get() = if (getOrNull(2) == "-") "-" else FloatRounding.round(fatValue, 0).toInt().toString()
		val extraValue get() = countValue
		/**
		 * Counts below 1, including missing or unparseable ones, display as "1".
		 */
		val extraValueText get() = if (extraValue < 1) "1" else FloatRounding.round(extraValue, 0).toInt().toString()
	}
}
