/*
 * Fills the AuthLoginCall contract with AuthApi's authPauthLogin call, passing on whatever the
 * service returns.
 */
package app.auth2

import app.api.AuthApi
import retrofit2.Call
import com.evrerix.teltaria.domain.models.api.entity.AuthLoginEntity

class PhoneLoginCall(service: AuthApi) : AuthLoginCall(service) {
    override fun createCall(): Call<AuthLoginEntity>? {
        return service.authPauthLogin()
    }
}
