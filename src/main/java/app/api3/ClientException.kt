/*
 * ApiException subtype whose statusCode defaults to -1 when none given.
 */
package app.api3

class ClientException(statusCode: Int = -1, cause: Throwable? = null) : ApiException(statusCode, cause)
