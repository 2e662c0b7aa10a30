package app.api2

/**
 * Kind of failure of a web API call, as ApiDataSource reports it.
 */
sealed class ApiError {
    /** The call did not finish within its timeout. */
    object TimeoutError : ApiError()

    /** No connection, or the answer could not be read. */
    object DisconnectedError : ApiError()

    /** Any other exception. */
    object UnknownError : ApiError()

    /** The server answered with this HTTP status. */
    data class CodedError(val code: Int) : ApiError()
}
