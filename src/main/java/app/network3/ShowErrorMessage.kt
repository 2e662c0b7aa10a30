package app.network3

import retrofit2.Response

/**
 * If the API call returns an error, the API has declined the call.
 *
 * Useful if you want to show a message when the call could not be executed
 */
data class ShowErrorMessage<E>(val response: Response<E>, val message: String?) : ApiResult<E>()
