package app.network3

import retrofit2.Response

/**
 * The API answered 200.
 */
data class ApiSuccess<E>(val response: Response<E>) : ApiResult<E>()
