/*
 * A check on one input, paired with the error reported when validate returns false.
 */
package app.profile.validation

interface ValidationRule<Input> {
    val error: ErrorMessage

    fun validate(input: Input): Boolean
}
