package app.api3

/**
 * Base exception class to handle errors related to API connectivity.
 *
 * @property statusCode The status code of the error response.
 * @param cause The original [Throwable] that caused this exception.
 */
sealed class ApiException(
    val statusCode: Int = -1,
    cause: Throwable? = null,
) : Throwable(cause) {

    /**
     * Empty, but lets extension functions be declared on ApiException.Companion.
     */
    companion object
}
