package app.api3

/**
 * Represents an API response that contains an [ApiException.statusCode] and
 * an [alertMessage] describing the error that is presented to the user through an alert dialogs.
 */
class AlertApiException(
        statusCode: Int,
        val alertMessage: String
) : ApiException(statusCode, Throwable(alertMessage))
