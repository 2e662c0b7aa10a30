package app.api3

/**
 * Represents an API response that contains an [ApiException.statusCode] and
 * a [message] describing the error.
 */
class MessageApiException(
        statusCode: Int,
        message: String?
) : ApiException(statusCode, Throwable(message))
