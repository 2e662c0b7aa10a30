/*
 * Accepts nicknames of up to 15 UTF-16 chars; empty passes.
 */
package app.profile.validation

class NicknameLengthRule : ValidationRule<String> {

    override val error: ErrorMessage = NicknameLengthErrorMessage()

    override fun validate(input: String): Boolean = input.length <= 15
}
