/*
 * Fills the AuthLoginCall contract with AuthApi's authDauthLogin_V2 call, passing on whatever the
 * service returns.
 */
package app.auth2

import app.api.AuthApi
import retrofit2.Call
import com.evrerix.teltaria.domain.models.api.entity.AuthLoginEntity

class EmailLoginCall(service: AuthApi) : AuthLoginCall(service) {
    override fun createCall(): Call<AuthLoginEntity>? {
        return service.authDauthLogin_V2()
    }
}
