/*
 * Maps the height range failure to its string resource.
 */
package app.profile.validation

import jp.co.symetec.teltaria.R

class HeightErrorMessage : ErrorMessage {
    override val messageId = R.string.validation_error_height
}
