package app.api3

/**
 * Exception for when network connection fails.
 */
class NetworkException(
    cause: Throwable?
) : ApiException(cause = cause)
