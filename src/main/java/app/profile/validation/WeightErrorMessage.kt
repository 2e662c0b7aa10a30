/*
 * Maps the weight range failure to its string resource.
 */
package app.profile.validation

import jp.co.symetec.teltaria.R

class WeightErrorMessage : ErrorMessage {
    override val messageId = R.string.validation_error_weight
}
