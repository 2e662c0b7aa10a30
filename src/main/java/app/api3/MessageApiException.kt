package app.api3

/**
 * Represents an API response that contains an [ApiException2.statusCode] and
 * a [message] describing the error.
 */
class MessageApiException(
        statusCode: Int,
        message: String?
) : ApiException2(statusCode, Throwable(message))
