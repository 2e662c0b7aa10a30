package app.ui.input

import app.converter.InitializableWithValue
import app.number.OneDecimalValue
import app.number.TwoDecimalValue

/** Whole-number fields; an empty or unreadable text gives null. */
class IntegerInputType : InitializableWithValue<Int?> {
    override fun fromPreviousText(text: String): Int? = text.toIntOrNull()
    override fun fromInputText(text: String?): Int? = text?.toIntOrNull()
}

/** Fields with one decimal place; an empty or unreadable text gives null. */
class DecimalInputType : InitializableWithValue<OneDecimalValue?> {
    override fun fromPreviousText(text: String): OneDecimalValue? = OneDecimalValue.parseOrNull(text)
    override fun fromInputText(text: String?): OneDecimalValue? = OneDecimalValue.parseOrNull(text)
}

/** Fields with two decimal places; an empty or unreadable text gives null. */
class TextInputType : InitializableWithValue<TwoDecimalValue?> {
    override fun fromPreviousText(text: String): TwoDecimalValue? = TwoDecimalValue.parseOrNull(text)
    override fun fromInputText(text: String?): TwoDecimalValue? = TwoDecimalValue.parseOrNull(text)
}
