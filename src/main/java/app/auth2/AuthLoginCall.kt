package app.auth2

import androidx.annotation.VisibleForTesting
import app.api.AuthApi
import retrofit2.Call
import com.evrerix.teltaria.domain.models.api.entity.AuthLoginEntity

abstract class AuthLoginCall(
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED) val service: AuthApi
) {
    /**
     * Each subclass picks which AuthApi login endpoint the call uses. Null when the service has
     * no call to make, as the cache-only AuthApiImpl has none.
     */
    abstract fun createCall(): Call<AuthLoginEntity>?
}
