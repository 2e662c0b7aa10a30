/*
 * An ApiException subclass whose status code defaults to -1 and whose cause defaults to null.
 */
package app.api3

class HttpApiException(
        statusCode: Int = -1,
        cause: Throwable? = null
) : ApiException(statusCode, cause)
