/*
 * Treats empty weight text as valid; otherwise the parsed number must lie within the range, and
 * unparsable text fails.
 */
package app.profile.validation

// 10.0 - 200.0
class WeightRule : ValidationRule<String> {

    override val error: ErrorMessage = WeightErrorMessage()

    override fun validate(input: String): Boolean =
        if (input.isEmpty()) {
            true
        } else {
            try {
                val weight = input.toDouble()
                weight in 10.0..200.0
            } catch (e: NumberFormatException) {
                false
            }
        }
}
