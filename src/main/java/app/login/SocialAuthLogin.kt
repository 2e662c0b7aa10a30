/*
 * Login variant picked when the token has a partner SSO ID, token and secret but no complete
 * docomo pair, and it builds the authPauthLogin call.
 */
package app.login

import app.api.AuthApi
import app.di.AppContainer
import app.network4.NetworkComponent
import com.evrerix.teltaria.domain.models.api.entity.AuthLoginEntity

class SocialAuthLogin internal constructor(
  di: AppContainer,
  diRetrofit: NetworkComponent
) : AuthLoginBase(di, diRetrofit) {

  override fun createCall(service: AuthApi): retrofit2.Call<AuthLoginEntity> =
    service.authPauthLogin()!!
}
