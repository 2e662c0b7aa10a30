/*
 * Maps the nickname emoji failure to its string resource.
 */
package app.profile.validation

import jp.co.symetec.teltaria.R

class NicknameEmojiErrorMessage : ErrorMessage {
    override val messageId = R.string.validation_error_nickname_emoji
}
