/*
 * Binds the age validation failure to its string resource.
 */
package app.profile.validation

import jp.co.symetec.teltaria.R

class AgeErrorMessage : ErrorMessage {
    override val messageId = R.string.validation_error_age
}
