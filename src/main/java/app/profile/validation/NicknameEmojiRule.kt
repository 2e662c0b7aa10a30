/*
 * Rejects any nickname containing a supplementary-plane character; emoji encoded inside the BMP
 * still pass.
 */
package app.profile.validation

class NicknameEmojiRule : ValidationRule<String> {

    override val error: ErrorMessage = NicknameEmojiErrorMessage()

    // サロゲートペアを含むと文字数とコードポイント数が一致しない
    override fun validate(input: String): Boolean = input.length == input.codePointCount(0, input.length)
}
