/*
 * Holds the text, color resource and typeface style for a day's timing label. Two labels are equal
 * only when all three values match.
 */
package app.challenge.ui

import androidx.annotation.ColorRes

class LabelWhenUiModel(
	val text: String,
	@ColorRes val textColor: Int,
	val textStyle: Int,
) {

	override fun equals(other: Any?): Boolean {
		if (this === other) {
			return true
		}

		if (other !is LabelWhenUiModel) {
			return false
		}

		if (text != other.text) {
			return false
		}

		if (textColor != other.textColor) {
			return false
		}

		if (textStyle != other.textStyle) {
			return false
		}

		return true
	}

	/**
	 * Combines the same three fields that equals compares, so equal labels always hash alike.
	 */
	override fun hashCode(): Int {
		var result = text.hashCode()
		result = 31 * result + textColor.hashCode()
		result = 31 * result + textStyle.hashCode()

		return result
	}

	override fun toString(): String {
		return "LabelWhenUiModel(text=$text" +
			", textColor=$textColor" +
			", textStyle=$textStyle" +
			")"
	}
}
