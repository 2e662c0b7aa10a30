/*
 * ApiException subtype parallel to ClientException; statusCode defaults to -1.
 */
package app.api3

class ServerException(statusCode: Int = -1, cause: Throwable? = null) : ApiException(statusCode, cause)
