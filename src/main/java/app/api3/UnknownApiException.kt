/*
 * An ApiException subclass with the same defaults as HttpApiException: a status code of -1 and a
 * null cause.
 */
package app.api3

class UnknownApiException(
        statusCode: Int = -1,
        cause: Throwable? = null
) : ApiException(statusCode, cause)
