/*
 * Maps the height decimal-format failure to its string resource.
 */
package app.profile.validation

import jp.co.symetec.teltaria.R

class HeightDecimalErrorMessage : ErrorMessage {
    override val messageId = R.string.validation_error_height_decimal_one_digit
}
