/*
 * Maps the nickname length failure to its string resource.
 */
package app.profile.validation

import jp.co.symetec.teltaria.R

class NicknameLengthErrorMessage : ErrorMessage {
    override val messageId = R.string.validation_error_nickname_length
}
