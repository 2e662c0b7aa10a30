/*
 * Fails when any character from the space/hyphen set appears anywhere in the nickname, not only at
 * its ends.
 */
package app.profile.validation


class NicknameSpaceHyphenRule : ValidationRule<String> {

    // 半角・全角スペース、全角・半角ハイフン
    private val pattern = Regex("[ \u3000\uff0d\\-]")

    override val error: ErrorMessage = NicknameSpaceHyphenErrorMessage()

    override fun validate(input: String): Boolean = !pattern.containsMatchIn(input)
}
