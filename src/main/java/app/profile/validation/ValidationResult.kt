/*
 * Outcome of validation: Valid, or Invalid holding the failed rules' messages; errorsOrNull gives
 * null when Valid.
 */
package app.profile.validation

sealed class ValidationResult {
    object Valid : ValidationResult()
    data class Invalid(val errors: List<ErrorMessage>) : ValidationResult()

    fun errorsOrNull(): List<ErrorMessage>? = when (this) {
        is Valid -> null
        is Invalid -> errors
    }
    fun isValid(): Boolean = this is Valid
}
