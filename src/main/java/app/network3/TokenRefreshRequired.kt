package app.network3

import retrofit2.Response

/**
 * The token was refused; the call is retried after the token is renewed.
 */
data class TokenRefreshRequired<E>(val response: Response<E>) : ApiResult<E>()
