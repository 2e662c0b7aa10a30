package app.api3

/**
 * Exception for when an unexpected network error occurs.
 */
class UnknownNetworkException(
        cause: Throwable? = null
) : ApiException(cause = cause)
