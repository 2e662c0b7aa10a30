/*
 * Maps the nickname space/hyphen failure to its string resource.
 */
package app.profile.validation

import jp.co.symetec.teltaria.R

class NicknameSpaceHyphenErrorMessage : ErrorMessage {
    override val messageId = R.string.validation_error_nickname_space_hyphen
}
