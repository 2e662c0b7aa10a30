/*
 * Checks height text format: two or three digits, then optionally a trailing dot or one decimal
 * digit; 170. passes, 170.55 fails.
 */
package app.profile.validation


class HeightDecimalRule : ValidationRule<String> {

    // 2〜3桁の整数、小数点以下は1桁まで
    private val pattern = Regex("^[0-9]{2,3}\\.{0,1}$|^[0-9]{2,3}\\.[0-9]$")

    override val error: ErrorMessage = HeightDecimalErrorMessage()

    override fun validate(input: String): Boolean = pattern.matches(input)
}
