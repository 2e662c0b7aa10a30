/*
 * Accepts height text that parses to a number inside the range; unparsable or empty text returns
 * false instead of throwing.
 */
package app.profile.validation

// 80.0 - 250.0
class HeightRangeRule : ValidationRule<String> {

    override val error: ErrorMessage = HeightErrorMessage()

    override fun validate(input: String): Boolean =
        try {
            val height = input.toDouble()
            height in 80.0..250.0
        } catch (e: NumberFormatException) {
            false
        }
}
