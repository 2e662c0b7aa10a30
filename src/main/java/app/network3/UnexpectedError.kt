package app.network3

import retrofit2.Response

/**
 * Errors that we could not foresee.
 */
data class UnexpectedError<E>(val response: Response<E>, val message: String?) : ApiResult<E>()
