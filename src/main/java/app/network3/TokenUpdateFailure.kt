/*
 * ApiResult for an auth error that cannot be refreshed. Equality compares response and message the
 * way a data class would.
 */
package app.network3

import retrofit2.Response

class TokenUpdateFailure<E>(val response: Response<E>, val message: String?) : ApiResult<E>() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TokenUpdateFailure<*>) return false
        if (response != other.response) return false
        if (message != other.message) return false
        return true
    }

    override fun hashCode(): Int {
        var result = response.hashCode()
        // The formula is 31 × hash(response) + hash(message), with a null message contributing 0.
        // Equal objects therefore hash alike.
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TeltariaTokenUpdateFailure(response=$response, message=$message)"
    }
}
